/*
 * A UI module that opens the Zelle screen. start reads a vendor id from the start data, shows the
 * loading view and asks SdkUtils for SSO content for that vendor. Content and error content both
 * go to the four-argument start, which launches JhaZelleActivity for a result and passes along the
 * original start data. sdkUtils comes in through the constructor and serves both the loading view
 * and the request.
 */
package com.q2.app.modules.jha_zelle;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.q2.sdk_interfaces.SSOContentResponseCallback;
import com.q2.sdk_interfaces.SdkUtils;
import com.q2.sdk_interfaces.UIModule;

import org.json.JSONException;
import org.json.JSONObject;

public class EntryPoint implements UIModule {
    private SdkUtils sdkUtils;
    private static final String TAG = "jha_zelle_module";

    @Override
    public void start(@Nullable Activity activity, @Nullable JSONObject data, int activityRequestCode) {
        // Stays 0 if "vendorId" is missing or not an integer, and the SSO request is still sent
        // with 0.
        int vendorId = 0;
        try {
            vendorId = data.getInt("vendorId");
        } catch (JSONException e) {
            Log.d(TAG, "Excetion getting vendorId");
        }

        // Every callback hides the loading view. On failure, the error is logged and no screen
        // opens.
        sdkUtils.showLoadingView();
        sdkUtils.getSSOContent(vendorId, new SSOContentResponseCallback() {
            @Override
            public void onFailure(@NonNull Throwable throwable) {
                sdkUtils.hideLoadingView();
                Log.e(TAG, "Exception getting the SSO content", throwable);
            }

            @Override
            public void onReceivingSSOContent(@Nullable String htmlContent) {
                sdkUtils.hideLoadingView();
                EntryPoint.this.start(activity, activityRequestCode, htmlContent, data);
            }

            @Override
            public void onReceivingErrorContent(@Nullable String errorContent) {
                sdkUtils.hideLoadingView();
                // Error content takes the same path as normal content, so JhaZelleActivity
                // receives and parses whichever text arrives.
                EntryPoint.this.start(activity, activityRequestCode, errorContent, data);
            }
        });
    }

    public EntryPoint(SdkUtils sdkUtils) {
        this.sdkUtils = sdkUtils;
    }

    /**
     * startData is the data the module was started with; the activity reads "config_data" from it.
     */
    public void start(Activity activity, int activityRequestCode, String htmlContent, JSONObject startData) {
        // The result comes back to the caller's activity under the request code it passed.
        activity.startActivityForResult(
                JhaZelleActivity.getIntent(activity, htmlContent, startData),
                activityRequestCode);
    }

    @Override
    public void stop() {

    }
}
