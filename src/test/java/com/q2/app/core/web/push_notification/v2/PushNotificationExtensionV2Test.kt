/*
 * Checks the "pushV2" JavaScript interface that MainActivity adds to its web view. Page messages
 * are sent through sendMessage, and each reply is read back from the last script evaluated in the
 * web view, which has the form pushV2Callback(id, json). The tests cover the enrol, update-target,
 * get-enrollment and unenrol sequence. They also cover the reply to onPushInit, the dropping of
 * unparseable messages and the toast shown when no enrolment module is installed.
 */
package com.q2.app.core.web.push_notification.v2

import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.q2.app.core.ui.MainActivity
import com.q2.app.core.web.push_notification.PushNotificationExtension
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PushNotificationExtensionV2Test {
    private lateinit var webView: WebView
    private lateinit var bridge: PushNotificationExtension

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idled so the activity's web view and its interfaces are in place before the lookup.
        shadowOf(Looper.getMainLooper()).idle()
        webView = find(activity.window.decorView)!!
        // The bridge is the object registered under the name "pushV2".
        bridge = shadowOf(webView).getJavascriptInterface("pushV2") as PushNotificationExtension
    }

    /**
     * Searches depth-first and returns the first WebView under the view, or null.
     */
    private fun find(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }

    /** Sends a page message and returns the reply the page's callback gets. */
    private fun send(callbackId: Int, action: String, data: JSONObject? = null): JSONObject {
        // Any data is sent as a JSON string inside the message, not as a nested object.
        val message = JSONObject().put("action", action)
        data?.let { message.put("data", it.toString()) }
        bridge.sendMessage(callbackId, message.toString())
        shadowOf(Looper.getMainLooper()).idle()
        // The reply is the text between the first ", " and the closing ")" of the evaluated
        // script.
        val script = shadowOf(webView).lastEvaluatedJavascript
        assertTrue(script, script.startsWith("pushV2Callback($callbackId, "))
        return JSONObject(script.substringAfter(", ").removeSuffix(")"))
    }

    @Test
    fun pageEnrollsUpdatesTheTargetAndUnenrolls() {
        // Before enrolling, the enrolment data has an empty fcmToken.
        assertEquals("", send(1, "getEnrollment").getJSONObject("data").getString("fcmToken"))

        val enrolled = send(
            2, "enroll",
            JSONObject().put("nickname", "Work phone").put("useForAccountAlerts", true)
                .put("useForSecurityAlerts", false).put("useForSacAlerts", true),
        )
        // Status 0 means the action succeeded.
        assertEquals(0, enrolled.getInt("status"))
        val data = enrolled.getJSONObject("data")
        assertEquals("Work phone", data.getString("nickname"))
        assertTrue(data.getString("fcmToken").isNotEmpty())
        assertTrue(data.getBoolean("useForAccountAlerts") && !data.getBoolean("useForSecurityAlerts") && data.getBoolean("useForSacAlerts"))

        (bridge as PushNotificationExtensionV2).updatePushTarget("""{"data": {"deviceString": "pixel-9"}}""")
        // The deviceString passed to updatePushTarget appears in later getEnrollment replies.
        assertEquals("pixel-9", send(3, "getEnrollment").getJSONObject("data").getString("deviceString"))

        assertEquals(0, send(4, "unenroll").getInt("status"))
        val again = send(5, "unenroll")
        // Unenrolling a second time gives status 1 and a message.
        assertEquals(1, again.getInt("status"))
        assertEquals("This device is not enrolled", again.getString("message"))
    }

    @Test
    fun pushInitRepliesWithTheTokenNicknameAndDeviceItWasGiven() {
        // A getEnrollment message is sent first. The onPushInit reply is then read from the last
        // evaluated script.
        send(1, "getEnrollment")
        (bridge as PushNotificationExtensionV2).onPushInit(0, "token-1", "Home tablet", "tab-3", "")
        shadowOf(Looper.getMainLooper()).idle()
        val data = JSONObject(shadowOf(webView).lastEvaluatedJavascript.substringAfter(", ").removeSuffix(")")).getJSONObject("data")
        // The reply echoes the token, nickname and device string given to onPushInit.
        assertEquals(listOf("token-1", "Home tablet", "tab-3"), listOf("fcmToken", "nickname", "deviceString").map(data::getString))
    }

    @Test
    fun badMessagesAreDroppedAndAMissingModuleIsNoticed() {
        bridge.sendMessage(7, "not json")
        shadowOf(Looper.getMainLooper()).idle()
        // An unparseable message evaluates no script and logs an error.
        assertNull(shadowOf(webView).lastEvaluatedJavascript)
        assertTrue(ShadowLog.getLogs().any { it.type == Log.ERROR && it.msg.startsWith("Exception parsing string") })

        (bridge as PushNotificationExtensionV2).showPushEnrollmentScreen()
        shadowOf(Looper.getMainLooper()).idle()
        // With no push enrolment module installed, the app shows a toast.
        assertEquals("No Push Enrollment module installed", ShadowToast.getTextOfLatestToast())
    }
}
