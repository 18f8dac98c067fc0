package auth

import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import com.q2.module_interfaces.AuthModule
import com.q2.module_interfaces.BiometricsStatus

/**
 * Stand-in for the sign-in module behind biometric sign-in (the module is not rebuilt). It keeps
 * the signed-in user and the user who turned biometrics on, and reads the device's fingerprint state.
 */
class InboundSsoAuthModule(context: Context) : AuthModule {
    private val appContext = context.applicationContext
    private val preferences = appContext.getSharedPreferences("inbound_sso", Context.MODE_PRIVATE)

    /** The user signed in on this device. */
    var signedInUser: String
        get() = preferences.getString(KEY_SIGNED_IN, DEFAULT_USER)!!
        set(value) = preferences.edit().putString(KEY_SIGNED_IN, value).apply()

    @Suppress("DEPRECATION")
    override suspend fun fetchBiometricsStatus(): BiometricsStatus {
        val fingerprints = appContext.getSystemService(FingerprintManager::class.java)
        val enabledBy = preferences.getString(KEY_ENABLED_BY, null)
        return when {
            fingerprints == null || !fingerprints.isHardwareDetected -> BiometricsStatus.N_A
            !fingerprints.hasEnrolledFingerprints() -> BiometricsStatus.SYSTEM_ENROLLMENT_NEEDED
            enabledBy == null -> BiometricsStatus.OFF
            enabledBy == signedInUser -> BiometricsStatus.ON
            else -> BiometricsStatus.DIFFERENT_USER_ENABLED
        }
    }

    override suspend fun setBiometricsEnabled(enabled: Boolean): Boolean {
        val status = fetchBiometricsStatus()
        return when {
            enabled && (status == BiometricsStatus.OFF || status == BiometricsStatus.ON) -> {
                preferences.edit().putString(KEY_ENABLED_BY, signedInUser).apply()
                true
            }
            !enabled && status != BiometricsStatus.DIFFERENT_USER_ENABLED -> {
                if (status == BiometricsStatus.ON) preferences.edit().remove(KEY_ENABLED_BY).apply()
                true
            }
            else -> false
        }
    }

    override suspend fun fetchBiometricsIsEnabled() = fetchBiometricsStatus() == BiometricsStatus.ON

    private companion object {
        const val KEY_SIGNED_IN = "signed_in_user"
        const val KEY_ENABLED_BY = "biometrics_enabled_by"
        const val DEFAULT_USER = "user"
    }
}
