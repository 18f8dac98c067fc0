package com.q2.vertifi.activities;

/**
 * Callbacks used to inform the calling activity of the result of taking a picture.
 *
 */
public interface CameraCallbacks {

    /**
     * To be called when a picture has successfully been taken and the required camera
     * routines are completed.
     */
    public void pictureTaken();

    /**
     * To be called if there was an error taking the picture.
     */
    public void pictureFailed();

}
