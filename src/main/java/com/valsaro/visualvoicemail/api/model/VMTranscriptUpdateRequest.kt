/*
 * Serializable body pairing a language with an id sent under key objectid.
 */
package com.valsaro.visualvoicemail.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VMTranscriptUpdateRequest(
    val language: String,
    @SerialName("objectid")
    val objectId: String
)
