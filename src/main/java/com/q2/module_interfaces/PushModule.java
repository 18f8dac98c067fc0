package com.q2.module_interfaces;

/** The push notification module: the device's enrollment for the bank's alerts. */
public interface PushModule {

    /** Receives the answers of {@link #enroll} and {@link #unenroll}. */
    interface Listener {
        void onPushInit(int status, String fcmToken, String nickname, String deviceString, String message);

        void onPushUnenrolled(boolean result, String error);
    }

    void enroll(String nickname, boolean useForAccountAlerts, boolean useForSecurityAlerts,
                boolean useForSacAlerts, Listener listener);

    void unenroll(Listener listener);

    void updatePushTarget(String deviceString);

    String getFcmToken();

    String getNickname();

    String getDeviceString();

    boolean isAccountAlertsEnabled();

    boolean isSecurityAlertsEnabled();

    boolean isSacAlertsEnabled();

    boolean isPushEnabledOnDevice();
}
