/*
 * Wraps one required profile under the JSON key "vmprofile".
 */
package com.valsaro.visualvoicemail.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VMProfileResponse(
    @SerialName("vmprofile")
    val vmProfileBody: VMProfileBody,
)
