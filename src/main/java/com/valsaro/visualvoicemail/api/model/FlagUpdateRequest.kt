/*
 * Serializes a flag name together with the id of the object to update.
 */
package com.valsaro.visualvoicemail.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FlagUpdateRequest(
    val flag: String,
    @SerialName("objectId")
    val objectId: String
)
