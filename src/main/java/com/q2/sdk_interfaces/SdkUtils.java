package com.q2.sdk_interfaces;

import android.os.Parcelable;

/** What the app offers its modules; handed to their screens as the "sdkUtils" extra. */
public interface SdkUtils extends Parcelable {
    /** Shows the app's loading view over the main screen. */
    void showLoadingView();

    void hideLoadingView();

    /** Asks the backend for the single sign-on content of a vendor; the answer comes on the main thread. */
    void getSSOContent(int vendorId, SSOContentResponseCallback callback);
}
