/*
 * Connects a WebView page to the push module. onMessage parses a JSON message with an action and
 * data and dispatches it to enroll, unenroll or an immediate enrollment-state reply. The callback
 * id of the latest message is kept in enrollCallbackId and shared with the PushModule.Listener
 * methods, so the asynchronous enroll and unenroll results are posted back under whichever id
 * arrived last. Replies start from getEnrollmentData, and status and message are added at the top
 * level. Two JavaScript-exposed methods open a push enrollment UI module and pass a new device
 * string to the module.
 */
package com.q2.app.core.web.push_notification.v2;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.q2.app.core.models.PushExtensionItem;
import com.q2.app.core.modules.MobModuleStore;
import com.q2.app.core.modules.ModuleTypes;
import com.q2.app.core.ui.MainActivity;
import com.q2.app.core.web.push_notification.PushNotificationExtension;
import com.q2.app.q2_modules.SdkModuleStore;
import com.q2.module_interfaces.PushModule;

import java.util.HashMap;
import java.util.Objects;

import notices.Notice;
import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationExtensionV2 extends PushNotificationExtension implements PushModule.Listener {

    /**
     * Passed to the superclass constructor as this extension's name.
     */
    private static String name = "pushV2";

    private Context context;
    private Gson gson = new Gson();
    /**
     * Zero until a message arrives. The listener callbacks post only when it is positive, so
     * results that come before any message, or under an id of zero or less, are dropped.
     */
    private int enrollCallbackId = 0;

    public PushNotificationExtensionV2(Context context, WebView webView) {
        super(name, webView);
        this.context = context;
    }

    /**
     * Builds a payload with the push module's enrollment state under "data", keyed by the
     * inherited callback parameter names. Callers add status and message beside "data".
     */
    private JsonObject getEnrollmentData() {
        PushModule module = MobModuleStore.getInstance().getModuleByType(
                PushModule.class,
                ModuleTypes.PUSH
        );

        // With no push module registered, this throws NullPointerException instead of returning an
        // empty payload.
        Objects.requireNonNull(module);

        JsonObject responseObject = new JsonObject();
        JsonObject dataObject = new JsonObject();

        dataObject.addProperty(getCALLBACK_PARAM_FCM_TOKEN(), module.getFcmToken());
        dataObject.addProperty(getCALLBACK_PARAM_NICKNAME(), module.getNickname());
        dataObject.addProperty(getCALLBACK_PARAM_DEVICE_STRING(), module.getDeviceString());
        dataObject.addProperty(getCALLBACK_PARAM_ACCOUNT_ALERTS_ENABLED(), module.isAccountAlertsEnabled());
        dataObject.addProperty(getCALLBACK_PARAM_SEC_ALERTS_ENABLED(), module.isSecurityAlertsEnabled());
        dataObject.addProperty(getCALLBACK_PARAM_SAC_ALERTS_ENABLED(), module.isSacAlertsEnabled());
        dataObject.addProperty(getCALLBACK_PARAM_PUSH_ENABLED_ON_DEVICE(), module.isPushEnabledOnDevice());

        responseObject.add("data", dataObject);

        return responseObject;
    }

    @Override
    public void onMessage(int callbackId, final String json) {
        // Recorded before parsing, so even a malformed or unknown message replaces the id used by
        // later listener callbacks.
        enrollCallbackId = callbackId;

        PushExtensionItem item = null;
        JSONObject dataObject = null;
        // Null or empty input or a parse failure leaves item null, and the message is dropped after
        // logging. dataObject stays null when the item carries no data.
        try {
            if (json != null) {
                item = gson.fromJson(json, PushExtensionItem.class);
                if (item != null && item.getData() != null) {
                    dataObject = new JSONObject(item.getData());
                }
            }
        } catch (JsonSyntaxException | JSONException e) {
            Logger.logError(
                    "Exception parsing string into PushExtensionItem with String: "
                            + json + " \nGetting exception: " + e.getMessage()
            );
            // The breadcrumb carries the exception message and the raw input for later error
            // reports.
            Bugsnag.leaveBreadcrumb(
                    "Exception parsing string into PushExtensionItem",
                    new HashMap<String, Object>() {{
                        put("message", e.getMessage());
                        put("string", json);
                    }},
                    BreadcrumbType.ERROR
            );
        }

        if (item == null) {
            return;
        }

        // Actions match without regard to case, so "Enroll" and "ENROLL" both enroll. Any other
        // action is ignored.
        if (item.getAction().equalsIgnoreCase("enroll")) {

            PushModule module = MobModuleStore.getInstance().getModuleByType(
                    PushModule.class,
                    ModuleTypes.PUSH
            );

            Objects.requireNonNull(module);

            try {
                // data is itself a JSON string inside the message. If any of the four keys is
                // missing or has the wrong type, JSONException is caught below and enroll is not
                // called. For example, data of {"nickname":"x"} is logged and no enrollment
                // happens.
                String nickname = dataObject.getString("nickname");
                boolean useForAccountAlerts = dataObject.getBoolean("useForAccountAlerts");
                boolean useForSecurityAlerts = dataObject.getBoolean("useForSecurityAlerts");
                boolean useForSacAlerts = dataObject.getBoolean("useForSacAlerts");
                // Passes this extension as the listener for the outcome, which later reaches the
                // Listener methods below.
                module.enroll(nickname, useForAccountAlerts, useForSecurityAlerts, useForSacAlerts, this);
            } catch (JSONException e) {
                Logger.logException(e, "Enroll message without its data: " + json);
            }

        } else if (item.getAction().equalsIgnoreCase("unenroll")) {

            PushModule module = MobModuleStore.getInstance().getModuleByType(
                    PushModule.class,
                    ModuleTypes.PUSH
            );

            Objects.requireNonNull(module);
            // This extension is the listener, so onPushUnenrolled can post the result under the
            // stored callback id.
            module.unenroll(this);

        } else if (item.getAction().equalsIgnoreCase("getEnrollment")) {

            // Replies at once with only "data", without status or message fields.
            postMessage(enrollCallbackId, getEnrollmentData().toString());

        }
    }

    @Override
    public void onPushInit(
            int status,
            String fcmToken,
            String nickname,
            String deviceString,
            String message
    ) {
        // Posts only after a positive callback id has been recorded. The token, nickname and device
        // string given here replace the module's in "data"; status and message go at the top level.
        if (enrollCallbackId > 0) {
            JsonObject responseObject = getEnrollmentData();
            JsonObject dataObject = responseObject.getAsJsonObject("data");
            dataObject.addProperty(getCALLBACK_PARAM_FCM_TOKEN(), fcmToken);
            dataObject.addProperty(getCALLBACK_PARAM_NICKNAME(), nickname);
            dataObject.addProperty(getCALLBACK_PARAM_DEVICE_STRING(), deviceString);
            // Status and message sit next to "data", not inside it.
            responseObject.addProperty(getCALLBACK_PARAM_STATUS(), status);
            responseObject.addProperty(getCALLBACK_PARAM_MESSAGE(), message);

            postMessage(enrollCallbackId, responseObject.toString());
        }
    }

    @Override
    public void onPushUnenrolled(boolean result, String error) {
        if (enrollCallbackId > 0) {
            JsonObject response = getEnrollmentData();

            // Success posts status 0 with an empty message. Failure posts status 1 with the
            // module's error text. In both cases "data" reflects the module's state at the time of
            // the callback.
            if (result) {
                response.addProperty(getCALLBACK_PARAM_STATUS(), 0);
                response.addProperty(getCALLBACK_PARAM_MESSAGE(), "");
            } else {
                response.addProperty(getCALLBACK_PARAM_STATUS(), 1);
                response.addProperty(getCALLBACK_PARAM_MESSAGE(), error);
            }

            postMessage(enrollCallbackId, response.toString());
        }
    }

    @JavascriptInterface
    public void showPushEnrollmentScreen() {
        try {
            // Starts the UI module registered as "pushEnrollment" on the main activity, with no
            // data and request code 0. A module that is absent or of the wrong type raises one of
            // the caught exceptions, and the user sees a notice.
            SdkModuleStore.INSTANCE.getUIModule("pushEnrollment").start(
                    MainActivity.getInstance(),
                    null,
                    0
            );
        } catch (ClassNotFoundException | ClassCastException e) {
            new Notice("No Push Enrollment module installed").show();
            Logger.logException(e, "Unable to instantiate UI Module: pushNotification");
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void updatePushTarget(final String json) {

        PushModule module = MobModuleStore.getInstance().getModuleByType(
                PushModule.class,
                ModuleTypes.PUSH
        );

        Objects.requireNonNull(module);

        JSONObject jsonObject;
        try {
            // Expects {"data":{<device string key>:"..."}}. If "data" or the key is missing, the
            // error is logged and the module is not updated.
            jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.getJSONObject("data");
            String deviceString = data.getString(getCALLBACK_PARAM_DEVICE_STRING());
            module.updatePushTarget(deviceString);
        } catch (JSONException e) {
            Logger.logException(e, "Push target update without a device string: " + json);
        }
    }

}
