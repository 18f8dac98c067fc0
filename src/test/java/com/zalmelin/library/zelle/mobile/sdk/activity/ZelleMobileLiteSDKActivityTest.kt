/*
 * Robolectric tests of ZelleMobileLiteSDKActivity as the host activity launches it. open builds
 * JhaZelleActivity with a sign-on page and an app token naming the environment, then builds the
 * SDK activity from the intent the host started. The tests check the endpoint and posted form, and
 * that the consent dialog is shown only once across launches. They also check that Back goes to
 * the page's script, that a link no app can open leaves the screen open, and that an unknown
 * environment ends both activities with a logged failure code.
 */
package com.zalmelin.library.zelle.mobile.sdk.activity

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.webkit.WebResourceRequest
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.q2.app.modules.jha_zelle.JhaZelleActivity
import com.zalmelin.library.sdk.R
import errors.ErrorCode
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ZelleMobileLiteSDKActivityTest {
    private lateinit var host: JhaZelleActivity

    /** The host screen with a vendor's sign-on launches the SDK screen in the given environment. */
    private fun open(environment: String): ActivityController<ZelleMobileLiteSDKActivity> {
        val html = """<html><p>{"fiId": "F1", "activity": "send", "pId": "P1", "token": "T1"}</p></html>"""
        val appToken = JSONObject().put("config_data", JSONObject().put("EnvID", environment))
        host = Robolectric.buildActivity(JhaZelleActivity::class.java,
            JhaZelleActivity.getIntent(ApplicationProvider.getApplicationContext(), html, appToken)).setup().get()
        // nextStartedActivity is the intent the host fired during its setup; setup() runs the SDK
        // activity through create, start and resume, so its first dialog is already shown when
        // this returns.
        return Robolectric.buildActivity(ZelleMobileLiteSDKActivity::class.java, shadowOf(host).nextStartedActivity).setup()
    }

    /**
     * Counts every AlertDialog shown in the test, so a consent prompt from a second launch would
     * make this 2.
     */
    private fun consentDialogs() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().size

    @Test
    fun postsTheFormAsksConsentOnceAndHandsBackToThePage() {
        val sdk = open("PROD").get()
        assertEquals("https://prod.payments.example/sso/jwe", sdk.environmentUrl)
        assertEquals("fiId=F1&pid=P1&activity=&token=T1", sdk.postFormData.toString())
        val consent = ShadowDialog.getLatestDialog() as AlertDialog
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the work the click posted before the stored consent version
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, sdk.userConsentVersion)
        // A second launch in the same environment after consent was given must show no new dialog.
        open("PROD")
        assertEquals(1, consentDialogs())

        // Back is reported as handled and is passed to the page's onDeviceBackPress script rather
        // than closing the activity.
        assertTrue(sdk.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("javascript:onDeviceBackPress();", shadowOf(sdk.webView).lastEvaluatedJavascript)
        assertFalse(sdk.isFinishing)
    }

    @Test
    fun aLinkNoAppOpensIsIgnored() {
        val sdk = open("PROD").get()
        // With checkActivities on, starting an activity that nothing resolves throws as it would
        // on a device, so the link's intent finds no app.
        shadowOf(sdk.application).checkActivities(true)
        val link = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://elsewhere.example/terms")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = mapOf<String, String>()
        }
        // Returning true keeps the WebView from loading the link itself; the activity has to
        // absorb the failed start and stay open.
        assertTrue(shadowOf(sdk.webView).webViewClient.shouldOverrideUrlLoading(sdk.webView, link))
        assertFalse(sdk.isFinishing)
    }

    @Test
    fun unknownEnvironmentIsReportedToTheHost() {
        // STAGING is not an environment the SDK knows, so the error dialog appears in place of the
        // consent dialog.
        val controller = open("STAGING")
        val error = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(controller.get().getString(R.string.environment_setup_error),
            error.findViewById<TextView>(android.R.id.message)!!.text.toString())
        controller.saveInstanceState(Bundle())

        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.get().isFinishing)
        assertTrue(host.isFinishing)
        // The host logs the failure with the numeric code of SDK_ENVIRONMENT_ERROR.
        assertTrue(ShadowLog.getLogsForTag("JhaZelleActivity").any {
            it.msg == "onFailure() Callback with error code ${ErrorCode.SDK_ENVIRONMENT_ERROR.code}"
        })
    }
}
