package launcher;

import android.app.Activity;
import android.content.Intent;

import com.zalmelin.library.zelle.mobile.sdk.activity.ZelleMobileLiteSDKActivity;

import callback.ResultCallback;

/** Opens the payments SDK screen for a single sign-on. */
public class SdkProvider {

    /**
     * Keeps the callback for the screen and starts it with the extras it reads. The token is a JWE
     * token (IS_JWT_TOKEN false); environmentType is DEV, QA, PI or PROD; screenOrientation is
     * PORTRAIT, LANDSCAPE or null for the default.
     */
    public static void launch(Activity activity, String fiId, String token, int screenType, ResultCallback callback,
                              String partnerId, String screenOrientation, String environmentType) {
        provider.SdkProvider.setResultCallback(callback);
        Intent intent = new Intent(activity, ZelleMobileLiteSDKActivity.class);
        intent.putExtra("APP_TYPE", "SSO_FLOW");
        intent.putExtra("token=", token);
        intent.putExtra("fiId=", fiId);
        intent.putExtra("pid=", partnerId);
        intent.putExtra("SCREEN_TYPE_VALUE", screenType);
        intent.putExtra("SCREEN_ORIENTATION", screenOrientation);
        intent.putExtra("APP_ENVIRONMENT_TYPE", environmentType);
        intent.putExtra("IS_JWT_TOKEN", false);
        activity.startActivity(intent);
    }
}
