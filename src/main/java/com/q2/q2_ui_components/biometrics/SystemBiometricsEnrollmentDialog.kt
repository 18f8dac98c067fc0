/*
 * Shows a two-button dialog asking the user to set up device biometrics, and reports the choice to
 * the parent fragment manager as a fragment result. The companion also supplies the settings
 * intent for enrolling.
 */
package com.q2.q2_ui_components.biometrics

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.q2.q2_ui_components.R

/** Asks the user to set up biometrics on the device; the answer is a fragment result. */
class SystemBiometricsEnrollmentDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.biometrics_system_enrollment_title)
            .setMessage(R.string.biometrics_system_enrollment_message)
            .setPositiveButton(R.string.biometrics_system_enrollment_positive) { _, _ -> answer(true) }
            .setNegativeButton(R.string.biometrics_system_enrollment_negative) { _, _ -> answer(false) }
            .create()

    private fun answer(positive: Boolean) {
        // A listener registered on the same fragment manager under REQUEST_KEY reads KEY_POSITIVE.
        // Closing the dialog with back or an outside touch sends no result.
        parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf(KEY_POSITIVE to positive))
    }

    /**
     * getBiometricEnrollIntent opens biometric enrollment on API 30 and up, and the general
     * security settings screen below that.
     */
    companion object {
        const val REQUEST_KEY = "com.q2.q2_utils.biometrics.system_enrollment_dialog"
        const val KEY_POSITIVE = "com.q2.q2_utils.biometrics.is_positive_btn_click"

        fun newInstance() = SystemBiometricsEnrollmentDialog()

        /** The device settings screen where biometrics are set up. */
        fun getBiometricEnrollIntent() = Intent(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Settings.ACTION_BIOMETRIC_ENROLL else Settings.ACTION_SECURITY_SETTINGS,
        )
    }
}
