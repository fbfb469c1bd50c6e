/*
 * Serializable request body carrying the current VM PIN, serialized under the name currentvmpin.
 */
package com.valsaro.visualvoicemail.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VMPinVerifyRequest(
    @SerialName("currentvmpin") val currentVMPin: String
)
