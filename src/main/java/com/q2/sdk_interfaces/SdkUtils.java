package com.q2.sdk_interfaces;

import android.os.Parcelable;

/** What the app offers its modules; handed to their screens as the "sdkUtils" extra. */
public interface SdkUtils extends Parcelable {
}
