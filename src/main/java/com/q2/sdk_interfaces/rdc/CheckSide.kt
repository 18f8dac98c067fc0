package com.q2.sdk_interfaces.rdc

/** A side of a check to capture. */
enum class CheckSide {
    FRONT,
    BACK,
}
