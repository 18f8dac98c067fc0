package com.q2.app.core.web.push_notification

import android.webkit.JavascriptInterface
import android.webkit.WebView

/**
 * A bridge between the web app and the push module, registered on the WebView under [name]. The
 * page sends `name.sendMessage(callbackId, json)`; replies call the page's `<name>Callback(callbackId, json)`.
 */
open class PushNotificationExtension(private val name: String, private val webView: WebView) {
    val CALLBACK_PARAM_FCM_TOKEN = "fcmToken"
    val CALLBACK_PARAM_NICKNAME = "nickname"
    val CALLBACK_PARAM_DEVICE_STRING = "deviceString"
    val CALLBACK_PARAM_ACCOUNT_ALERTS_ENABLED = "useForAccountAlerts"
    val CALLBACK_PARAM_SEC_ALERTS_ENABLED = "useForSecurityAlerts"
    val CALLBACK_PARAM_SAC_ALERTS_ENABLED = "useForSacAlerts"
    val CALLBACK_PARAM_PUSH_ENABLED_ON_DEVICE = "pushEnabledOnDevice"
    val CALLBACK_PARAM_STATUS = "status"
    val CALLBACK_PARAM_MESSAGE = "message"

    init {
        webView.addJavascriptInterface(this, name)
    }

    @JavascriptInterface
    fun sendMessage(callbackId: Int, json: String?) {
        onMessage(callbackId, json)
    }

    open fun onMessage(callbackId: Int, json: String?) {
    }

    /** Answers the page's callback, on the UI thread. */
    fun postMessage(callbackId: Int, json: String) {
        webView.post { webView.evaluateJavascript("${name}Callback($callbackId, $json)", null) }
    }
}
