package com.q2.sdk_interfaces.rdc

/** The sides to capture: the first, and the second when both are wanted. */
typealias RDCRequest = Pair<CheckSide, CheckSide?>
