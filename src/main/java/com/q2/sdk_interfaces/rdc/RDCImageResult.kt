package com.q2.sdk_interfaces.rdc

import java.io.File

/** What a check capture gives back. */
sealed class RDCImageResult {
    /** The captured sides' images; a side not captured is null. */
    data class Success(val frontImage: File?, val backImage: File?) : RDCImageResult()

    data class Error(val exception: Exception) : RDCImageResult()
}
