package camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the phone's camera device. It has no sensor: what it sees is the image file named
 * by the system property {@value #PICTURE_PROPERTY}, read when it is opened. Its preview frames
 * are that picture at preview size, and taking a picture gives it as a JPEG. Without a picture it
 * shows nothing and taking a picture fails.
 */
public class CameraDevice {
    public static final String PICTURE_PROPERTY = "rdc.camera.picture";
    private static final int PREVIEW_WIDTH = 320;

    private final Bitmap picture;
    private final Bitmap previewFrame;

    public interface PictureCallback {
        /** The JPEG of the picture, or null when none could be taken. */
        void onPictureTaken(byte[] jpeg);
    }

    private CameraDevice(String path) {
        picture = path == null ? null : decode(path);
        previewFrame = picture == null ? null : Bitmap.createScaledBitmap(picture, PREVIEW_WIDTH,
                Math.max(1, picture.getHeight() * PREVIEW_WIDTH / picture.getWidth()), true);
    }

    private static Bitmap decode(String path) {
        try {
            byte[] bytes = Files.readAllBytes(Paths.get(path));
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            return null;
        }
    }

    public static CameraDevice open() {
        return new CameraDevice(System.getProperty(PICTURE_PROPERTY));
    }

    /** The latest preview frame, or null when the camera sees nothing. */
    public Bitmap getPreviewFrame() {
        return previewFrame;
    }

    /** Accepts the flash modes "off", "auto" and "on". */
    public boolean setFlashMode(String mode) {
        return "off".equals(mode) || "auto".equals(mode) || "on".equals(mode);
    }

    /** Focuses on the area (-1000..1000 on each axis) and takes the picture; answers on the main thread. */
    public void takePicture(Rect focusArea, final PictureCallback callback) {
        byte[] jpeg = null;
        if (picture != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg = out.toByteArray();
        }
        final byte[] taken = jpeg;
        new Handler(Looper.getMainLooper()).post(() -> callback.onPictureTaken(taken));
    }
}
