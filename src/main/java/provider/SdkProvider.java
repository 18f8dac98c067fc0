package provider;

import callback.ResultCallback;

/** Keeps the callback of the last launch for the SDK screen. */
public class SdkProvider {
    private static ResultCallback resultCallback;

    public static ResultCallback getResultCallback() {
        return resultCallback;
    }

    public static void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }
}
