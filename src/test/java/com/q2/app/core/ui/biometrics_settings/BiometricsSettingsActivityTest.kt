/*
 * Checks BiometricsSettingsActivity against the inbound SSO auth module and a faked fingerprint
 * manager. It covers how the switch shows the module's current status and how turning it on goes
 * through the module. It also covers the dialog shown when another user owns biometrics, a
 * turn-off that fails, and the dialog that leads to the device's enrolment settings. Tests change
 * module.signedInUser between steps so that module calls succeed or fail. After each click, the
 * main looper is idled so the asynchronous status work completes before the assertions.
 */
package com.q2.app.core.ui.biometrics_settings

import android.content.DialogInterface
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import auth.InboundSsoAuthModule
import com.q2.app.core.R
import com.q2.app.core.modules.AppSdkUtils
import com.q2.app.core.modules.MobModuleStore
import com.q2.app.core.modules.ModuleTypes
import com.q2.module_interfaces.AuthModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowFingerprintManager

@RunWith(RobolectricTestRunner::class)
class BiometricsSettingsActivityTest {
    private lateinit var module: InboundSsoAuthModule

    @Before
    fun setUp() {
        // The module is fetched from MobModuleStore by type. setUp sets its signed-in user to "me"
        // and sets the device to have hardware with enrolled fingerprints.
        module = MobModuleStore.getInstance().getModuleByType(AuthModule::class.java, ModuleTypes.AUTH_INBOUND_SSO) as InboundSsoAuthModule
        module.signedInUser = "me"
        device(hardware = true, enrolled = true)
    }

    @Suppress("DEPRECATION")
    private fun device(hardware: Boolean, enrolled: Boolean) {
        val fingerprints = ApplicationProvider.getApplicationContext<android.content.Context>()
            .getSystemService(FingerprintManager::class.java)
        val shadow = Shadow.extract<ShadowFingerprintManager>(fingerprints)
        shadow.setIsHardwareDetected(hardware)
        shadow.setHasEnrolledFingerprints(enrolled)
    }

    /**
     * The activity gets the "sdkUtils" extra and the looper is idled, so the switch already
     * reflects the module's status when this returns.
     */
    private fun open(): BiometricsSettingsActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), BiometricsSettingsActivity::class.java)
            .putExtra("sdkUtils", AppSdkUtils())
        return Robolectric.buildActivity(BiometricsSettingsActivity::class.java, intent).setup().get()
            .also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun BiometricsSettingsActivity.switch() = findViewById<SwitchCompat>(R.id.biometrics_switch)!!

    @Test
    fun switchShowsTheModulesStatus() {
        runBlocking { module.setBiometricsEnabled(true) }
        assertTrue(open().switch().isChecked)

        device(hardware = false, enrolled = false)
        // Without hardware or enrolment, the switch is disabled.
        assertFalse(open().switch().isEnabled)
    }

    @Test
    fun togglingTurnsBiometricsOnThroughTheModule() {
        val switch = open().switch()
        assertFalse(switch.isChecked)
        switch.performClick()
        idle()
        assertTrue(switch.isChecked)
        // The click enabled biometrics in the module itself, not just on the switch.
        assertTrue(runBlocking { module.fetchBiometricsIsEnabled() })
    }

    @Test
    fun anotherUsersBiometricsRevertTheSwitchAndOkRereadsIt() {
        // Biometrics are turned on as another user, then "me" signs back in, so the module holds
        // another user's biometrics.
        module.signedInUser = "someone else"
        runBlocking { module.setBiometricsEnabled(true) }
        module.signedInUser = "me"
        val switch = open().switch()
        switch.performClick()
        idle()
        // The switch reverts and a "Biometrics in use" dialog is shown.
        assertFalse(switch.isChecked)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Biometrics in use", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)

        // Switched back before OK, so the status read again after OK finds biometrics enabled and
        // checks the switch.
        module.signedInUser = "someone else"
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(switch.isChecked)
    }

    @Test
    fun aFailedTurnOffLeavesTheSwitchOn() {
        runBlocking { module.setBiometricsEnabled(true) }
        val switch = open().switch()
        // Changing the user after the screen opens makes the turn-off fail, so the switch stays
        // on.
        module.signedInUser = "someone else"
        switch.performClick()
        idle()
        assertTrue(switch.isChecked)
    }

    @Test
    fun enrollmentNeededLeadsToTheDeviceSettings() {
        // With hardware present but nothing enrolled, turning on shows a dialog instead. Its
        // positive button opens the biometric enrolment settings.
        device(hardware = true, enrolled = false)
        val activity = open()
        activity.switch().performClick()
        idle()
        assertFalse(activity.switch().isChecked)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Settings.ACTION_BIOMETRIC_ENROLL, shadowOf(activity).nextStartedActivity.action)
    }
}
