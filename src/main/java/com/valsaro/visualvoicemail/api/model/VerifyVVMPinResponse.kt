/*
 * Decoded reply whose single flag reports whether verification succeeded.
 */
package com.valsaro.visualvoicemail.api.model

import kotlinx.serialization.Serializable

@Serializable
data class VerifyVVMPinResponse(
    val verified: Boolean,
)
