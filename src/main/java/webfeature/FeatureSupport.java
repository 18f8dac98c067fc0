package webfeature;

import android.os.Build;

/** Which WebView features this device's platform WebSettings offer. */
public class FeatureSupport {
    /** "FORCE_DARK" (WebSettings.setForceDark) comes with API 29; other features are not known here. */
    public static boolean isSupported(String feature) {
        return "FORCE_DARK".equals(feature) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
