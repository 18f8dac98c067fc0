/*
 * Shows a settings screen where the user turns biometric sign-in on or off with a switch, backed
 * by an AuthModule looked up in the module store. onCreate inflates the layout, sets up the
 * toolbar, then starts a coroutine that reads the current biometrics status into the switch before
 * attaching a BiometricsToggleListener; theming runs right after. Each toggle goes through that
 * listener to onBiometricsToggled, which asks the module to apply the change and, if that fails,
 * reverts the switch and may show a different-user dialog or the system enrollment dialog.
 * Accepting enrollment opens the system enrollment screen, and any result other than cancelled
 * turns the switch back on.
 */
package com.q2.app.core.ui.biometrics_settings

import android.app.Activity
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.widget.CompoundButton
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import com.q2.app.core.databinding.ActivityBiometricsSettingsBinding
import com.q2.app.core.modules.MobModuleStore
import com.q2.app.core.modules.ModuleTypes
import com.q2.module_interfaces.AuthModule
import com.q2.module_interfaces.BiometricsStatus
import com.q2.q2_ui_components.R
import com.q2.q2_ui_components.biometrics.SystemBiometricsEnrollmentDialog
import com.q2.q2_ui_components.theme.AppColors
import com.q2.q2_ui_components.theme.Theme
import com.q2.sdk_interfaces.SdkUtils
import kotlinx.coroutines.launch
import timber.log.Timber

class BiometricsSettingsActivity : AppCompatActivity() {

    /**
     * Null until onCreate inflates the layout; reach it through binding, which throws if read
     * before then.
     */
    private var _binding: ActivityBiometricsSettingsBinding? = null
    private var sdkUtils: SdkUtils? = null

    private val binding get() = _binding!!
    private var authModule: AuthModule? = null
    /**
     * Registered while the activity is being constructed, since a launcher must be registered
     * before the activity is started.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_CANCELED) {
                // Do nothing
            } else {
                // The toggle listener is attached by now, so this change calls
                // onBiometricsToggled(true) and retries enabling; if the switch is already
                // checked, no change event fires.
                binding.biometricsSwitch.isChecked = true
                Timber.d("activityResultLauncher %s", result.resultCode)
            }
        }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityBiometricsSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Throws if the intent lacks the "sdkUtils" extra, which ends onCreate.
        sdkUtils = intent.getParcelableExtra<SdkUtils>("sdkUtils")!!

        // If no module is registered this is null, and initBiometricsToggleSwitch leaves the
        // switch with no listener.
        authModule = MobModuleStore.getInstance()
            .getModuleByType(AuthModule::class.java, ModuleTypes.AUTH_INBOUND_SSO)

        setupToolbar()
        // fetchBiometricsStatus suspends, so themeLayout below may run before the switch state is
        // set.
        lifecycleScope.launch {
            // Initialize UI components for biometrics authentication settings.
            initBiometricsToggleSwitch()
        }

        themeLayout()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow arrives as android.R.id.home and is treated as back.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * The state is set while no listener is attached, so showing the stored status never calls
     * setBiometricsEnabled; the listener is added only afterwards.
     */
    private suspend fun initBiometricsToggleSwitch() {
        authModule?.let {
            // check if biometrics enabled
            val biometricsFeatureStatus = it.fetchBiometricsStatus()
            when (biometricsFeatureStatus) {
                BiometricsStatus.N_A -> {
                    // N_A only disables the switch; its checked state stays as the layout left it.
                    binding.biometricsSwitch.isEnabled = false
                }
                BiometricsStatus.ON -> {
                    binding.biometricsSwitch.isChecked = true
                }
                BiometricsStatus.OFF -> {
                    binding.biometricsSwitch.isChecked = false
                }
                // Shown as off but still tappable, so turning it on reaches the failure path in
                // onBiometricsToggled, which then shows the different-user dialog.
                BiometricsStatus.DIFFERENT_USER_ENABLED -> {
                    binding.biometricsSwitch.isChecked = false
                }
                // Likewise shown as off; a failed enable then leads to the system enrollment
                // dialog.
                BiometricsStatus.SYSTEM_ENROLLMENT_NEEDED -> {
                    binding.biometricsSwitch.isChecked = false
                }
            }
            binding.biometricsSwitch.setOnCheckedChangeListener(BiometricsToggleListener(this, it))
        }
    }

    /**
     * Runs setBiometricsEnabled in the lifecycle scope, so the call is cancelled if the activity
     * is destroyed first.
     */
    private fun onBiometricsToggled(
        activity: BiometricsSettingsActivity,
        authModule: AuthModule,
        buttonView: CompoundButton?,
        isChecked: Boolean,
    ) {
        activity.lifecycleScope.launch {
            val result = authModule.setBiometricsEnabled(isChecked)
            if (!result) {
                // The switch goes back to its previous state with the listener off, so the revert
                // calls setBiometricsEnabled no more.
                binding.biometricsSwitch.setOnCheckedChangeListener(null)
                // Example: the user checks the switch, setBiometricsEnabled(true) returns false,
                // and the switch goes back to unchecked without a second call.
                binding.biometricsSwitch.isChecked = !isChecked
                binding.biometricsSwitch.setOnCheckedChangeListener(BiometricsToggleListener(activity, authModule))
                // The status read after the failure picks the dialog; any other status just leaves
                // the reverted switch.
                if (authModule.fetchBiometricsStatus() == BiometricsStatus.DIFFERENT_USER_ENABLED) {
                    showDialog()
                } else if (authModule.fetchBiometricsStatus() == BiometricsStatus.SYSTEM_ENROLLMENT_NEEDED) {
                    showSystemEnrollmentDialog()
                }
            } else {
                // The switch already holds this value, so no change event fires here.
                binding.biometricsSwitch.isChecked = isChecked
            }
        }
    }

    /*
    Setup the toolbar
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.settingsToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title =
            getString(R.string._t_mob_modules_inboundsso_enrollment_header_biometrics)
    }

    /* Show a dialog explaining that another user has enabled biometrics on this device.
     */
    private fun showDialog() {
        // Build the alert dialog
        val dialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(getString(R.string._t_mob_modules_inboundsso_different_user_alert_title))
            .setMessage(getString(R.string._t_mob_modules_inboundsso_different_user_alert_message))
            .setPositiveButton(getString(R.string._t_ok)) { _, _ ->
                lifecycleScope.launch {
                    // Re-fetch biometrics and toggle accordingly
                    val biometricsOn = authModule?.fetchBiometricsIsEnabled()
                    binding.biometricsSwitch.isChecked = biometricsOn!!
                }
            }
            .create()

        // Set the button text color
        dialog.setOnShowListener {
            // Colored in the show listener because the dialog's buttons exist only once it is
            // shown.
            val themeColors = Theme.getThemeColors(this)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor(themeColors.submitButtonColor))
        }

        dialog.show()
    }

    /**
     * The result listener is set again on each call; a new listener for the same key replaces the
     * earlier one, so repeated dialogs deliver one result each.
     */
    internal fun showSystemEnrollmentDialog() {
        SystemBiometricsEnrollmentDialog
            .newInstance()
            .show(supportFragmentManager, "SystemBiometricsEnrollment")
        supportFragmentManager.setFragmentResultListener("com.q2.q2_utils.biometrics.system_enrollment_dialog", this) { _, bundle ->
            val positiveBtnClick = bundle.getBoolean("com.q2.q2_utils.biometrics.is_positive_btn_click")
            handleSystemBiometricsFragResult(positiveBtnClick)
        }
    }

    private fun handleSystemBiometricsFragResult(result: Boolean) {
        // A negative choice does nothing, leaving the switch off.
        if (result) activityResultLauncher.launch(SystemBiometricsEnrollmentDialog.getBiometricEnrollIntent())
    }

    /*
    Theme method for the page
     */
    private fun themeLayout() {
        val themeColors = Theme.getThemeColors(this)

        binding.biometricsSettingsLayout.setBackgroundColor(Color.parseColor(themeColors.mobBg))

        binding.settingsToolbar.setBackgroundColor(Color.parseColor(themeColors.mobNavBarBg))

        binding.toolbarDivider.setBackgroundColor(Color.parseColor(themeColors.mobNavBarDivider))

        binding.biometricsEnrollContent.setBackgroundColor(Color.parseColor(themeColors.uuxColorBase))

        val avatarBackgroundColor = Color.parseColor(themeColors.mobAvatarBg)
        val avatarIconColor = Color.parseColor(themeColors.mobAvatarIcon)
        // Expects a LayerDrawable whose layer 0 is a GradientDrawable background and layer 1 a
        // VectorDrawable icon; any other shape throws ClassCastException.
        val drawable = binding.avatar.drawable as LayerDrawable

        val bgDrawable = drawable.getDrawable(0) as GradientDrawable
        val vectorDrawable = drawable.getDrawable(1) as VectorDrawable

        bgDrawable.setColor(avatarBackgroundColor)
        vectorDrawable.setTint(avatarIconColor)

        val textColor = Color.parseColor(themeColors.mobColorText)
        binding.biometricsFeatureDescriptionTitle.setTextColor(textColor)
        binding.biometricsFeatureDescriptionContent.setTextColor(textColor)
        binding.biometricsEnableFeatureTitle.setTextColor(textColor)
        binding.biometricsEnableFeatureContent.setTextColor(textColor)

        binding.settingsToolbar.setTitleTextColor(textColor)

        binding.biometricsSwitch.setTextColor(textColor)

        val navBarTitle = Color.parseColor(themeColors.mobNavBarTitle)
        // Overrides the title color set from textColor above, so the toolbar title shows the nav
        // bar title color.
        binding.settingsToolbar.setTitleTextColor(navBarTitle)
        val toolbarDrawable = binding.settingsToolbar.navigationIcon
        if (toolbarDrawable != null) {
            val navBarControlColor = Color.parseColor(themeColors.mobAndroidNavBarControl)
            // Wrapping lets the tint apply on older platform versions before the icon is set back.
            val wrappedDrawable = DrawableCompat.wrap(toolbarDrawable)
            DrawableCompat.setTint(wrappedDrawable, navBarControlColor)
            binding.settingsToolbar.navigationIcon = wrappedDrawable
        }

        // Switch Styling
        val drawable2 = ContextCompat.getDrawable(
            this,
            com.q2.app.core.R.drawable.toggle_container_with_rounded_corners,
        ) as GradientDrawable

        drawable2.setColor(Color.parseColor(themeColors.uuxColorBase)) // Set fill color
        // A 1-pixel border in the divider color around a fill in the base color.
        drawable2.setStroke(
            1, // Border width
            Color.parseColor(themeColors.mobNavBarDivider),
        ) // Set border color
        binding.biometricsSwitch.background = drawable2
        // ColorStateList takes the first matching state, so index 0 of each color array applies
        // when checked and index 1 when unchecked.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked),
        )

        // Thumb Colors
        val thumbColors = intArrayOf(
            Color.parseColor(themeColors.mobToggleActive), // Active
            Color.parseColor(themeColors.mobColorGray11), // Inactive
        )

        // The track uses the same gray in both states, so only the thumb color shows whether the
        // switch is on.
        val trackColors = intArrayOf(
            Color.parseColor(themeColors.mobColorGray11), // Active
            Color.parseColor(themeColors.mobColorGray11), // Inactive
        )

        binding.biometricsSwitch.thumbTintList = ColorStateList(states, thumbColors)
        binding.biometricsSwitch.trackTintList = ColorStateList(states, trackColors)
        // The textSize property is read as scaled pixels, so 17f is 17sp.
        binding.biometricsSwitch.textSize = 17f
        val fontFamily = ResourcesCompat.getFont(this, R.font.opensans_semibold)
        binding.biometricsSwitch.typeface = fontFamily
    }

    /**
     * Passes every check change to onBiometricsToggled with the activity and module it holds; a
     * new instance is attached after each revert.
     */
    internal class BiometricsToggleListener(
        private val activity: BiometricsSettingsActivity,
        private val authModule: AuthModule,
    ) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            activity.onBiometricsToggled(
                activity,
                authModule,
                buttonView,
                isChecked,
            )
        }
    }
}
