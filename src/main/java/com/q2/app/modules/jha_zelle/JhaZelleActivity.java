/*
 * Hosts the Zelle SDK screen. onCreate shows a spinner, colours the status bar from the theme,
 * reads the SSO text and environment id from the intent, and launches the SDK through SdkProvider
 * with this activity as its ResultCallback. Success from the SDK hides the spinner. Failure,
 * cancel, back press and a launch without a parsed model all finish the activity with RESULT_OK
 * and an empty intent. The static getIntent builds the intent whose extras initData reads back.
 */
package com.q2.app.modules.jha_zelle;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Theme;
import com.zalmelin.library.zelle.mobile.sdk.zenum.ScreenType;

import org.json.JSONException;
import org.json.JSONObject;

import callback.ResultCallback;
import launcher.SdkProvider;

public class JhaZelleActivity extends AppCompatActivity implements ResultCallback {
    private static final String TAG = "JhaZelleActivity";

    private JhaZelleModel jhaZelleModel;
    private ProgressDialog mLoadingDialog;
    /**
     * Set to this in onCreate before loadZelle hands it to the SDK.
     */
    private ResultCallback callBackInterface;
    private static final String HTML_DATA_KEY = "com.q2.jhazelle.html";
    /**
     * Used both as the key inside "config_data" and as the intent extra name.
     */
    private static final String ENVIRONMENT_ID_KEY = "EnvID";
    private String htmlData;
    private String environmentId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jha_zelle);
        // Hidden again by onSuccess or onPause.
        showLoading(true);
        callBackInterface = this;
        AppColors colors = Theme.getThemeColors(this);
        themeStatusBar(colors);
        initData();
        loadZelle();
    }

    private void initData() {
        htmlData = getIntent().getStringExtra(HTML_DATA_KEY);
        if (htmlData != null && !htmlData.isEmpty()) {
            try {
                // Keeps the text from the first "{" to the last "}", so "<p>{"fiId":"a"}</p>"
                // becomes {"fiId":"a"}. With no "{", begin is -1. With no "}", end is 0. Either
                // way substring throws IndexOutOfBoundsException, which is caught and leaves the
                // model null.
                htmlData = htmlData.substring(htmlData.indexOf("{"), htmlData.lastIndexOf("}") + 1);
                Gson gson = new Gson();
                jhaZelleModel = gson.fromJson(htmlData, JhaZelleModel.class);
            } catch (IndexOutOfBoundsException ioob) {
                Log.d(TAG, "error reading the html response" + ioob.getMessage());
            } catch (JsonParseException e) {
                Log.d(TAG, "error parsing into model object" + e.getMessage());
            }
        }
        // Null when the builder could not read EnvID from the start data.
        environmentId = getIntent().getStringExtra(ENVIRONMENT_ID_KEY);
    }

    private void loadZelle() {
        // Without a parsed model, nothing is launched and the screen closes as on a failure.
        if (jhaZelleModel != null) {
            // Opens the landing screen. The SDK reports back through the ResultCallback methods
            // below.
            SdkProvider.launch(this, jhaZelleModel.fiId, jhaZelleModel.jweToken, ScreenType.LANDING_SCREEN.getValue(), callBackInterface, jhaZelleModel.pId, null, environmentId);
        } else {
            closeZelleSdk();
        }
    }

    public ResultCallback getCallBackInterface() {
        return callBackInterface;
    }

    @Override
    public void onSuccess() {
        Log.d(TAG, "onSuccess() Callback");
        showLoading(false);
    }

    @Override
    public void onFailure(int errorCode) {
        Log.d(TAG, "onFailure() Callback with error code " + errorCode);
        closeZelleSdk();
    }

    @Override
    public void onCancel() {
        Log.d(TAG, "onCancel() Callback");
        closeZelleSdk();
    }

    @Override
    public void onSDKVisible() {

    }

    @Override
    public void onSDKInvisible() {

    }

    @Override
    public void onSDKLostFocus() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing also dismisses the spinner, so it does not stay up over another screen even if
        // onSuccess never arrives.
        showLoading(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back press skips the default handling and closes the same way as a cancel.
        closeZelleSdk();
    }

    private void closeZelleSdk() {
        Intent resultIntent = new Intent();

        // Every close reports RESULT_OK with no extras, so the caller cannot tell success, failure
        // and cancel apart.
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    private void themeStatusBar(AppColors colors) {
        Window window = getWindow();
        if (window == null || colors == null) {
            return;
        }
        // Color.parseColor throws IllegalArgumentException for an unparseable colour string.
        int background = Color.parseColor(colors.headerBackgroundColor);
        double headerContrastToWhite = ColorUtils.calculateContrast(Color.WHITE, background);

        window.setStatusBarColor(Color.parseColor(
                colors.headerBackgroundColor
        ));

        // White text on a dark header gives a high contrast, which keeps light status bar icons.
        // Contrast of 1.5 or less means a light header, so dark icons are used. For example, a
        // white header gives 1.0 and therefore dark icons.
        if (headerContrastToWhite > 1.5) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
        }

    }

    public void showLoading(boolean shouldShowLoading) {
        if (shouldShowLoading) {
            // The dialog is created lazily and reused while shown. Hiding cancels it and clears
            // the field, so the next show builds a new one and repeated hides do nothing.
            if (mLoadingDialog == null) {
                mLoadingDialog = new ProgressDialog(this);
                mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mLoadingDialog.setCancelable(false);
            }
            mLoadingDialog.show();
        } else {
            if (mLoadingDialog != null) {
                mLoadingDialog.cancel();
                mLoadingDialog = null;
            }
        }
    }

    /**
     * A static overload that builds the launch intent, separate from the no-argument getIntent
     * that initData calls on the activity.
     */
    public static Intent getIntent(
            Context context,
            String htmlData,
            JSONObject startData
    ) {
        Intent intent = new Intent(context, JhaZelleActivity.class);
        intent.putExtra(HTML_DATA_KEY, htmlData);
        try {
            // If "config_data" or EnvID is missing, only the SSO text is added and the activity's
            // environmentId stays null.
            JSONObject configData = startData.getJSONObject("config_data");
            String environmentId = configData.getString(ENVIRONMENT_ID_KEY);
            intent.putExtra(ENVIRONMENT_ID_KEY, environmentId);
        } catch (JSONException e) {
            Log.d(TAG, "JSONException parsing data for jhaZelleActivity: " + e.getMessage());
        }
        return intent;
    }
}
