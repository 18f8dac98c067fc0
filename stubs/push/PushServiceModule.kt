package push

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.q2.module_interfaces.PushModule
import java.util.UUID

/**
 * Stand-in for the push service module (the push service is not rebuilt): it keeps the device's
 * enrollment in preferences, gives it a token of its own, and answers through the listener.
 */
class PushServiceModule(context: Context) : PushModule {
    private val appContext = context.applicationContext
    private val preferences = appContext.getSharedPreferences("push_enrollment", Context.MODE_PRIVATE)

    override fun enroll(
        nickname: String,
        useForAccountAlerts: Boolean,
        useForSecurityAlerts: Boolean,
        useForSacAlerts: Boolean,
        listener: PushModule.Listener,
    ) {
        val token = preferences.getString(KEY_TOKEN, null) ?: UUID.randomUUID().toString()
        preferences.edit()
            .putString(KEY_TOKEN, token)
            .putString(KEY_NICKNAME, nickname)
            .putBoolean(KEY_ACCOUNT, useForAccountAlerts)
            .putBoolean(KEY_SECURITY, useForSecurityAlerts)
            .putBoolean(KEY_SAC, useForSacAlerts)
            .apply()
        listener.onPushInit(0, token, nickname, deviceString, "")
    }

    override fun unenroll(listener: PushModule.Listener) {
        if (preferences.getString(KEY_TOKEN, null) == null) {
            listener.onPushUnenrolled(false, "This device is not enrolled")
        } else {
            preferences.edit().clear().apply()
            listener.onPushUnenrolled(true, null)
        }
    }

    override fun updatePushTarget(deviceString: String) {
        preferences.edit().putString(KEY_DEVICE, deviceString).apply()
    }

    override fun getFcmToken(): String = preferences.getString(KEY_TOKEN, "")!!

    override fun getNickname(): String = preferences.getString(KEY_NICKNAME, "")!!

    override fun getDeviceString(): String = preferences.getString(KEY_DEVICE, "")!!

    override fun isAccountAlertsEnabled() = preferences.getBoolean(KEY_ACCOUNT, false)

    override fun isSecurityAlertsEnabled() = preferences.getBoolean(KEY_SECURITY, false)

    override fun isSacAlertsEnabled() = preferences.getBoolean(KEY_SAC, false)

    override fun isPushEnabledOnDevice() = NotificationManagerCompat.from(appContext).areNotificationsEnabled()

    private companion object {
        const val KEY_TOKEN = "token"
        const val KEY_NICKNAME = "nickname"
        const val KEY_DEVICE = "device"
        const val KEY_ACCOUNT = "account_alerts"
        const val KEY_SECURITY = "security_alerts"
        const val KEY_SAC = "sac_alerts"
    }
}
