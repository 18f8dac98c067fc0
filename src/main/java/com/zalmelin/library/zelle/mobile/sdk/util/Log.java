package com.zalmelin.library.zelle.mobile.sdk.util;

/** The payments SDK's log, under one tag; a null message is logged as "null". */
public class Log {
    private static final String TAG = "PaymentsSDK";

    public static void d(String message) {
        android.util.Log.d(TAG, String.valueOf(message));
    }

    public static void i(String message) {
        android.util.Log.i(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        android.util.Log.e(TAG, String.valueOf(message));
    }
}
