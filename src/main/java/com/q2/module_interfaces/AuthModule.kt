package com.q2.module_interfaces

/** The sign-in module: biometric sign-in for the signed-in user on this device. */
interface AuthModule {
    suspend fun fetchBiometricsStatus(): BiometricsStatus

    /** Turns biometric sign-in on or off; false when the module refuses. */
    suspend fun setBiometricsEnabled(enabled: Boolean): Boolean

    suspend fun fetchBiometricsIsEnabled(): Boolean
}
