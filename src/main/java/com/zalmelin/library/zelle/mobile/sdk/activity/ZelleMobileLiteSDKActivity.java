/*
 * Hosts a full-screen WebView that opens a web payment flow by POSTing caller-supplied credentials
 * to one of four fixed environment URLs, and reports outcomes to a ResultCallback taken from
 * SdkProvider. On a fresh launch, onCreate validates the Intent extras and builds the form body
 * and URL; on a restored instance it refills the saved fields while the WebView restores its own
 * history. A ContactsBridge is exposed to page JavaScript as "Android", and the activity forwards
 * activity results and the READ_CONTACTS permission outcome to it. A small SharedPreferences store
 * keeps a contact hash, consent version, last-updated date and flags across launches, while
 * lifecycle callbacks relay focus and visibility to the callback and the back key goes to the
 * page.
 */
package com.zalmelin.library.zelle.mobile.sdk.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.zalmelin.library.sdk.R;
import com.zalmelin.library.zelle.mobile.sdk.bridge.ContactsBridge;
import com.zalmelin.library.zelle.mobile.sdk.util.Log;
import com.zalmelin.library.zelle.mobile.sdk.zenum.ScreenType;

import java.util.HashMap;
import java.util.Map;

import callback.ResultCallback;
import errors.ErrorCode;
import provider.SdkProvider;

/**
 * This is the stack activity that deals with the primary functionality of displaying a webview.
 * Additionally the web flows requiring Contacts functionality is been handle through this activity.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ZelleMobileLiteSDKActivity extends AppCompatActivity {

    /**
     * One private preferences file backs every getter and setter below; each setter uses commit(),
     * which writes synchronously before returning.
     */
    private static final String PREFS_NAME = "GENERIC_PREFERENCES";

    public WebView webView;
    public ProgressBar progressBar;
    public ResultCallback sdkListener;
    public StringBuilder postFormData;
    public ContactsBridge bridge;
    public Bundle intentExtras;
    public SdkWebViewClient webClient;
    /**
     * Stays null until initEnvironmentUrls fills it, which onCreate does before looking up the
     * environment type.
     */
    public Map<String, String> environmentUrls = null;
    /**
     * Holds a ScreenType value, turned into the "activity" form field by screenTypeToPath.
     */
    public int screenType;
    public String fiId = null;
    public String partnerId = null;
    /**
     * Full POST target including the "/jwt" or "/jwe" suffix; SdkWebViewClient also reads it on
     * each load to find the host that stays in-app.
     */
    public String environmentUrl = null;
    public String token = null;

    /**
     * Checks the runtime grant against the application context; false means
     * requestContactsPermission must run before contacts can be read.
     */
    public boolean hasContactsPermission() {
        return ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Set to true in every onCreate and reset to false in onDestroy.
     */
    public boolean singleContactMode;

    public void setDeviceContactListHash(String deviceContactListHash) {
        SharedPreferences.Editor preferencesEditor = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        preferencesEditor.putString("DEVICE_CONTACT_LIST_HASH", deviceContactListHash);
        preferencesEditor.commit();
    }

    /**
     * Returns an empty string until setDeviceContactListHash has stored a value.
     */
    public String getDeviceContactListHash() {
        return getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("DEVICE_CONTACT_LIST_HASH", "");
    }

    public void setUserConsentVersion(int ver) {
        SharedPreferences.Editor preferencesEditor = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        preferencesEditor.putInt("USER_CONSENT_VERSION", ver);
        preferencesEditor.commit();
    }

    /**
     * Reads 0 until consent is accepted, so the version check in showUserConsentDialog shows the
     * dialog on first launch.
     */
    public int getUserConsentVersion() {
        return getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("USER_CONSENT_VERSION", 0);
    }

    public void setLastUpdatedDate(String lastUpdatedDate) {
        SharedPreferences.Editor preferencesEditor = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        preferencesEditor.putString("LAST_UPDATED_DATE", lastUpdatedDate);
        preferencesEditor.commit();
    }

    /**
     * Returns an empty string until a value is stored; the string is kept exactly as given, with
     * no parsing.
     */
    public String getLastUpdatedDate() {
        return getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("LAST_UPDATED_DATE", "");
    }

    /**
     * Stores the flag under DEVICE_CRYPTO_STATUS. It reads back as false until set.
     */
    public void setDeviceCryptoStatus(boolean deviceCryptoStatus) {
        SharedPreferences.Editor preferencesEditor = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        preferencesEditor.putBoolean("DEVICE_CRYPTO_STATUS", deviceCryptoStatus);
        preferencesEditor.commit();
    }

    public boolean isDeviceCryptoEnabled() {
        return getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("DEVICE_CRYPTO_STATUS", false);
    }

    public void setNeverAskAgain(boolean neverAskAgain) {
        SharedPreferences.Editor preferencesEditor = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        preferencesEditor.putBoolean("NEVER_ASK_AGAIN", neverAskAgain);
        preferencesEditor.commit();
    }

    /**
     * Defaults to false; onRequestPermissionsResult rewrites it after every denial of the contacts
     * request.
     */
    public boolean isNeverAskAgain() {
        return getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("NEVER_ASK_AGAIN", false);
    }

    public final void showUserConsentDialog() {

        // With nothing stored the stored version is 0, so 1 > 0 shows the dialog; after Accept
        // stores 1, the test 1 > 1 is false and the dialog stays hidden until this constant is
        // raised.
        int userConsentTextVersion=1;
        if (userConsentTextVersion > getUserConsentVersion()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // The consent text is a string resource holding HTML, rendered in legacy mode so its
            // links become clickable spans.
            SpannableString message = new SpannableString(Html.fromHtml(getString(R.string.user_consent_text), Html.FROM_HTML_MODE_LEGACY));

            // Not cancelable, so touching outside cannot dismiss it; only Accept, which records
            // the version, or Back, which closes the activity, leaves it.
            builder
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.accept, (dialogInterface, i) -> setUserConsentVersion(userConsentTextVersion));
            AlertDialog dialog = builder.create();
            // Back is caught on the dialog itself because a focused dialog receives the key before
            // the activity's onKeyDown, which would otherwise forward it to the page.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        ZelleMobileLiteSDKActivity.this.finish();
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            // The dialog's message view only exists after show() has built it, so the movement
            // method that makes its links respond to taps is set right after.
            dialog.show();
            ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Maps each accepted APP_ENVIRONMENT_TYPE value to its base URL; onCreate appends "/jwt" or
     * "/jwe" to the chosen entry.
     */
    public final void initEnvironmentUrls() {
        environmentUrls = new HashMap<>();
        environmentUrls.put("DEV", "https://dev.payments.example/sso");
        environmentUrls.put("QA", "https://qa.payments.example/sso");
        environmentUrls.put("PI", "https://pi.payments.example/sso");
        environmentUrls.put("PROD", "https://prod.payments.example/sso");
    }

    /**
     * This is to notify the web application about the back press, so that the web application can perform
     * corresponding action.
     */
    public final void notifyBackPressToWeb() {
        // post() runs the script on the WebView's UI thread, which evaluateJavascript requires,
        // whatever thread calls this method.
        webView.post(new Runnable() {
            public void run() {
                Log.d("onDeviceBackPress();");
                // Calls the page's global onDeviceBackPress function; the result callback is null,
                // so any return value is dropped.
                webView.evaluateJavascript("javascript:onDeviceBackPress();", null);

            }
        });
    }


    /**
     * Requests the permission for the contacts.
     */
    public void requestContactsPermission() {
        // Request code 200 must match the check in onRequestPermissionsResult, which passes the
        // outcome to the bridge.
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.READ_CONTACTS},
                200);
    }

    /**
     * Used by onCreate for an unknown environment type: the error is reported only when the user
     * taps OK, then the activity finishes; the dialog is not cancelable, so OK is the only way
     * out.
     */
    public final void showEnvironmentSetupError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ZelleMobileLiteSDKActivity.this);
        builder.setCancelable(false);
        builder.setMessage(R.string.environment_setup_error)
                .setPositiveButton(R.string.ok, (dialog, id) -> {
                    // The guard means a throwing listener, or a NullPointerException if no
                    // listener is set, is only logged and finish still runs.
                    try {
                        sdkListener.onFailure(ErrorCode.SDK_ENVIRONMENT_ERROR.getCode());
                    } catch (Exception e) {
                        Log.i("On Failure :" + ErrorCode.SDK_ENVIRONMENT_ERROR.getCode());
                        Log.e(e.toString());
                    }
                    ZelleMobileLiteSDKActivity.this.finish();
                });

        builder.create();
        builder.show();
    }


    /**
     * SEND_MONEY gives "send", REQUEST_MONEY "request", VIEW_ACTIVITY "activity", SETTINGS
     * "settings"; LANDING_SCREEN, MANAGE_RECIPIENT and any unknown value all give an empty string,
     * so the form carries "activity=" with nothing after it.
     */
    private String screenTypeToPath(int screenType) {
        if (ScreenType.LANDING_SCREEN.getValue() == screenType) {
            return "";
        } else if (ScreenType.SEND_MONEY.getValue() == screenType) {
            return "send";
        } else if (ScreenType.REQUEST_MONEY.getValue() == screenType) {
            return "request";
        } else if (ScreenType.VIEW_ACTIVITY.getValue() == screenType) {
            return "activity";
        } else if (ScreenType.MANAGE_RECIPIENT.getValue() == screenType) {
            return "";
        } else if (ScreenType.SETTINGS.getValue() == screenType) {
            return "settings";
        }
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, goes to the bridge, which decides whether it is
        // a contact pick.
        bridge.handleContactPicked(requestCode, resultCode, data);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zelle_mobile_lite_layout);
        try {
            // hide() is only called when a bar exists and is showing, since getSupportActionBar()
            // returns null for themes without one.
            if (getSupportActionBar() != null && getSupportActionBar().isShowing()) {
                getSupportActionBar().hide();
            }
            sdkListener = SdkProvider.getResultCallback();
            singleContactMode = true;

            // Showing the dialog does not block: onCreate carries on, so the WebView is set up and
            // the page loads behind it.
            showUserConsentDialog();
            webView = findViewById(R.id.webview);
            progressBar = findViewById(R.id.progress_bar);
            webClient = new SdkWebViewClient();
            webView.setWebViewClient(webClient);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            // The bridge gets this activity, the WebView and the callback; "Android" is the name
            // page scripts use to call it.
            bridge = new ContactsBridge(this, webView, sdkListener);
            webView.addJavascriptInterface(bridge, "Android");
            // Clearing the cache, disk files included, makes each launch fetch fresh pages;
            // resumeTimers restarts JavaScript timers, which are paused for all WebViews at once.
            webView.clearCache(true);
            webView.resumeTimers();
            initEnvironmentUrls();
            // On recreation the form is not posted again: the WebView reloads its saved history in
            // onRestoreInstanceState, and these reads only refill the fields so the next save
            // carries them forward.
            if (savedInstanceState != null) {
                token = savedInstanceState.getString("token=");
                fiId = savedInstanceState.getString("fiId=");
                partnerId = savedInstanceState.getString("pid=");
                screenType = savedInstanceState.getInt("SCREEN_TYPE_VALUE");
                environmentUrl = savedInstanceState.getString("APP_ENVIRONMENT_URL");
                postFormData = new StringBuilder();
                postFormData.append(savedInstanceState.getString("POST_FORM_DATA"));
            } else {
                // A fresh launch needs extras with APP_TYPE "SSO_FLOW"; any other type reports
                // SDK_ACCESS_DENIED, and missing extras report SDK_ERROR, each followed by
                // finish().
                if (getIntent() != null && getIntent().getExtras() != null) {
                    intentExtras = getIntent().getExtras();
                    String appType = intentExtras.getString("APP_TYPE", "");
                    if (appType.equals("SSO_FLOW")) {
                        token = intentExtras.getString("token=", "");
                        fiId = intentExtras.getString("fiId=", "");
                        partnerId = intentExtras.getString("pid=", "");
                        screenType = intentExtras.getInt("SCREEN_TYPE_VALUE");
                        // Only "PORTRAIT" and "LANDSCAPE" lock the sensor orientation; any other
                        // value leaves the default orientation in place.
                        String orientation = intentExtras.getString("SCREEN_ORIENTATION", "");
                        if (orientation.equals("PORTRAIT")) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        } else if (orientation.equals("LANDSCAPE")) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        }

                        String envType = intentExtras.getString("APP_ENVIRONMENT_TYPE", "");

                        // A type outside the four map keys shows the error dialog and returns
                        // before any URL is posted, so postFormData stays null.
                        switch (envType) {
                            case "DEV":
                                environmentUrl = environmentUrls.get("DEV");
                                break;
                            case "QA":
                                environmentUrl = environmentUrls.get("QA");
                                break;
                            case "PI":
                                environmentUrl = environmentUrls.get("PI");
                                break;
                            case "PROD":
                                environmentUrl = environmentUrls.get("PROD");
                                break;
                            default:
                                showEnvironmentSetupError();
                                return;
                        }

                        boolean isJwtToken = intentExtras.getBoolean("IS_JWT_TOKEN", false);
                        environmentUrl = isJwtToken ? environmentUrl + "/jwt" : environmentUrl + "/jwe";
                        postFormData = new StringBuilder();
                        // Values are appended as given. Example: fiId "F1", pid "P9", SEND_MONEY
                        // and token "T" give "fiId=F1&pid=P9&activity=send&token=T".
                        postFormData.append("fiId=").append(fiId).append("&").
                                append("pid=").append(partnerId).append("&").
                                append("activity=").append(screenTypeToPath(screenType)).append("&").
                                append("token=").append(token);
                        // postUrl sends these bytes as the POST body; getBytes() uses the platform
                        // default charset, which is UTF-8 on Android.
                        webView.postUrl(environmentUrl, postFormData.toString().getBytes());
                    } else {
                        try {
                            sdkListener.onFailure(ErrorCode.SDK_ACCESS_DENIED.getCode());
                        } catch (Exception e) {
                            Log.i("On Failure :" + ErrorCode.SDK_ACCESS_DENIED.getCode());
                            Log.e(e.toString());
                        }
                        finish();
                    }
                } else {
                    try {
                        sdkListener.onFailure(ErrorCode.SDK_ERROR.getCode());
                    } catch (Exception e) {
                        Log.i("On Failure :" + ErrorCode.SDK_ERROR.getCode());
                        Log.e(e.toString());
                    }
                    finish();
                }
            }
        } catch (Exception e) {
            // Any exception during setup reports SDK_EXCEPTION and closes the activity; the nested
            // try keeps a failing callback from skipping finish().
            Log.e(e.getMessage());
            try {
                sdkListener.onFailure(ErrorCode.SDK_EXCEPTION.getCode());
            } catch (Exception listenerError) {
                Log.i("On Failure :" + ErrorCode.SDK_EXCEPTION.getCode());
                Log.e(listenerError.toString());
            }
            finish();
        }
    }


    /**
     * The objects are nullified so as to ensure no dangling objects.
     */
    @Override
    public void onDestroy() {
        // Fields are cleared before super.onDestroy; SdkWebViewClient.onPageFinished checks
        // progressBar for null, so a page finishing after this point does nothing.
        try {
            bridge = null;
            webView = null;
            sdkListener = null;
            token = null;
            fiId = null;
            partnerId = null;
            postFormData = null;
            intentExtras = null;
            webClient = null;
            singleContactMode = false;
            environmentUrl = null;
            environmentUrls = null;
            progressBar = null;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(e.getMessage());
        }
        // System.gc() is only a request, which the runtime may ignore.
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and passed to the page, so the activity never closes on
        // Back by itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            notifyBackPressToWeb();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * On Pause is called by the activity life cycle to inform the host app about loss of the focus from
     * the SDK.
     */
    @Override
    public void onPause() {
        // Called before onStop: the listener hears lost focus here and invisibility in onStop.
        super.onPause();
        try {
            sdkListener.onSDKLostFocus();
        } catch (Exception e) {
            Log.i("onSDKLostFocus");
            Log.e(e.toString());
        }
    }


    /**
     * If for reason the contacts are not shared by the user then the corresponding callback is made so as to notify the web
     * application about the refusal of the permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200) {
            try {
                // An empty results array means the request was interrupted; nothing is sent to the
                // bridge in that case.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        bridge.refreshContacts();
                    } else {
                        // After a denial, a false rationale result means the system will not
                        // prompt again, typically because the user chose not to be asked, so
                        // NEVER_ASK_AGAIN is stored true; otherwise it is stored false.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                            setNeverAskAgain(true);
                        } else {
                            setNeverAskAgain(false);
                        }
                        // The page hears of the denial through the bridge in both cases.
                        bridge.notifyPermissionDenied();
                    }
                }
            } catch (Exception e) {
                // If the bridge throws while refreshing or notifying, the page is told through
                // notifyContactException instead.
                e.printStackTrace();
                Log.e(e.getMessage());
                bridge.notifyContactException();
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the page and back history that onSaveInstanceState wrote into the same bundle.
        webView.restoreState(savedInstanceState);
    }

    /**
     * On Resume is called by the activity life cycle to inform the host app about gaining of the focus from
     * the SDK.
     */
    @Override
    public void onResume() {
        // Paired with onPause and onStop: onResume reports visible, onPause reports lost focus,
        // onStop reports invisible.
        super.onResume();
        try {
            sdkListener.onSDKVisible();
        } catch (Exception e) {
            Log.i("onSDKVisible");
            Log.e(e.toString());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("token=", token);
        savedInstanceState.putString("fiId=", fiId);
        savedInstanceState.putString("pid=", partnerId);
        savedInstanceState.putInt("SCREEN_TYPE_VALUE", screenType);
        savedInstanceState.putString("APP_ENVIRONMENT_URL", environmentUrl);
        // These keys must match the reads in onCreate's savedInstanceState branch. No form is
        // posted while the environment error is shown.
        savedInstanceState.putString("POST_FORM_DATA", postFormData == null ? null : postFormData.toString());
        // The WebView writes its history into the same bundle as the fields above;
        // onRestoreInstanceState reads it back.
        webView.saveState(savedInstanceState);
    }


    @Override
    public void onStop() {
        super.onStop();
        try {
            // Same guard as in onPause and onResume: a failure from the listener is logged and
            // does not interrupt the lifecycle.
            sdkListener.onSDKInvisible();
        } catch (Exception e) {
            Log.i("onSDKInvisible");
            Log.e(e.toString());
        }
    }


    /**
     * WebViewClient that keeps the environment host inside the WebView and opens other URLs externally.
     */
    public class SdkWebViewClient extends WebViewClient {

        /**
         * Host whose pages load inside the WebView; null until set by the constructor or by
         * currentBaseHost.
         */
        public String baseHost;

        public SdkWebViewClient() {
            if (environmentUrl != null) {
                baseHost = environmentUrl.substring(environmentUrl.lastIndexOf("//") + 2);
                baseHost = baseHost.substring(0, baseHost.indexOf("/"));
            }
        }

        /**
         * True for a non-null Uri whose string form is not empty.
         */
        public final boolean isValidUri(Uri uri) {
            return uri != null && String.valueOf(uri).length() > 0;
        }

        public final boolean isNonEmpty(String url) {
            return url != null && url.length() > 0;
        }

        /**
         * Re-derives the host from environmentUrl on each call so it follows the current value; if
         * environmentUrl is null or has no host, the last stored baseHost is returned, which may
         * be null.
         */
        private String currentBaseHost() {
            String envUrl = environmentUrl;
            if (envUrl != null) {
                String host = Uri.parse(envUrl).getHost();
                if (host != null) {
                    baseHost = host;
                }
            }
            return baseHost;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The null check covers a page that finishes after onDestroy has cleared progressBar.
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.e(error.getDescription().toString());
            Log.e(error.getErrorCode() + "");
            // Only failures on the environment host close the flow: with host
            // "qa.payments.example", a failing request to that host reports ON_RECEIVED_ERROR and
            // finishes, while a failing request to another host is only logged. Hosts are compared
            // ignoring case.
            Uri urlFailure = request.getUrl();
            String host = currentBaseHost();
            if (isValidUri(urlFailure) && isNonEmpty(host) && host.equalsIgnoreCase(urlFailure.getHost())) {
                try {
                    sdkListener.onFailure(ErrorCode.ON_RECEIVED_ERROR.getCode());
                } catch (Exception e) {
                    Log.i("On Failure :" + ErrorCode.ON_RECEIVED_ERROR.getCode());
                    Log.e(e.toString());
                }
                finish();
            }
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String host = currentBaseHost();
            // With no known host, for example after an unknown environment type, this returns
            // false and the WebView loads every URL itself.
            if (isNonEmpty(host)) {
                Uri url = request.getUrl();
                // A URL with no host never equals the base host, so it also goes to an external
                // app; a link that no app handles is ignored. Returning true stops the WebView
                // from loading it.
                if (url != null && !host.equalsIgnoreCase(url.getHost())) {
                    // ACTION_VIEW hands the link to whichever app handles its scheme, such as a
                    // browser for https or a dialer for tel.
                    Intent intent = new Intent(Intent.ACTION_VIEW, url);
                    try {
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e(e.toString());
                    }
                    return true;
                }
            }
            return false;
        }

    }
}
