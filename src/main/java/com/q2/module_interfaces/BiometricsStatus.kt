package com.q2.module_interfaces

/** Biometric sign-in on this device. */
enum class BiometricsStatus {
    /** The device has no biometric hardware. */
    N_A,
    ON,
    OFF,

    /** Another user turned it on here. */
    DIFFERENT_USER_ENABLED,

    /** The device has no biometrics set up yet. */
    SYSTEM_ENROLLMENT_NEEDED,
}
