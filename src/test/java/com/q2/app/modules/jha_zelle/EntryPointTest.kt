/*
 * Opens a UI module through SdkModuleStore from a running MainActivity and follows it through a
 * host activity into the SDK activity. It checks the extras passed along the way and the form data
 * the SDK screen posts. Sign-on content that lacks the SDK data makes the host finish without
 * launching anything. An unknown vendor starts no screen.
 */
package com.q2.app.modules.jha_zelle

import android.os.Looper
import backend.BackendServer
import com.q2.app.core.ui.MainActivity
import com.q2.app.q2_modules.SdkModuleStore
import com.zalmelin.library.zelle.mobile.sdk.activity.ZelleMobileLiteSDKActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EntryPointTest {
    /** Opens the module from the running app and waits for the backend's answer to hide the loading view. */
    private fun openModule(vendorId: Int): MainActivity {
        // The module starts with the vendor id and config data, plus request code 42, and shows a
        // loading dialog straight away.
        BackendServer.start()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        SdkModuleStore.getUIModule("jha_zelle")
            .start(MainActivity.getInstance(), JSONObject("""{"vendorId": $vendorId, "config_data": {"EnvID": "QA"}}"""), 42)
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        val deadline = System.currentTimeMillis() + 10_000
        // Pumps the main looper in 20 ms steps for up to 10 s until the backend's answer dismisses
        // the loading dialog.
        while (loading.isShowing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        assertFalse(loading.isShowing)
        return main
    }

    @Test
    fun vendorSignOnReachesTheSdkScreen() {
        // The module started the host activity for a result with the same request code it was
        // given.
        val started = shadowOf(openModule(7)).nextStartedActivityForResult
        assertEquals(42, started.requestCode)
        // The host is built from the started intent itself, so it receives every extra the module
        // set.
        val host = Robolectric.buildActivity(JhaZelleActivity::class.java, started.intent).setup().get()

        val launch = shadowOf(host).nextStartedActivity
        assertEquals(ZelleMobileLiteSDKActivity::class.java.name, launch.component!!.className)
        // Three of the extra keys end in "=". The environment comes from config_data.EnvID.
        assertEquals(listOf("FI-0042", "jwe-token-vendor-7", "PARTNER-7", "QA"),
            listOf("fiId=", "token=", "pid=", "APP_ENVIRONMENT_TYPE").map { launch.getStringExtra(it) })
        val sdk = Robolectric.buildActivity(ZelleMobileLiteSDKActivity::class.java, launch).setup().get()
        assertEquals("https://qa.payments.example/sso/jwe", sdk.environmentUrl)
        // The form data lists fiId, pid, an empty activity and then the token.
        assertEquals("fiId=FI-0042&pid=PARTNER-7&activity=&token=jwe-token-vendor-7", sdk.postFormData.toString())
    }

    @Test
    fun signOnContentWithoutTheSdkDataClosesTheScreen() {
        // The sign-on content is plain HTML without the SDK values.
        val appToken = JSONObject("""{"config_data": {"EnvID": "QA"}}""")
        val host = Robolectric.buildActivity(JhaZelleActivity::class.java,
            JhaZelleActivity.getIntent(RuntimeEnvironment.getApplication(), "<html>Service unavailable</html>", appToken)).setup().get()
        // Such a host finishes at once without launching the SDK activity.
        assertTrue(host.isFinishing)
        assertNull(shadowOf(host).nextStartedActivity)
    }

    @Test
    fun unknownVendorOpensNothing() {
        // Vendor 99 still clears the loading dialog but starts no activity.
        assertNull(shadowOf(openModule(99)).nextStartedActivity)
    }
}
