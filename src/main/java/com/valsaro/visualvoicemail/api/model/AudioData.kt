/*
 * Kotlinx-serializable audio part holding an optional payload URL, an optional inline payload and
 * required header strings.
 */
package com.valsaro.visualvoicemail.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AudioData(
        @SerialName("audiopayloadurl")
        val audioPayloadUrl: String? = null,
        @SerialName("audiopayload")
        val audioPayload: String? = null,
        @SerialName("content-disposition")
        val content_disposition: String,
        @SerialName("content-transfer-encoding")
        val content_transfer_encoding: String,
        val contentType: String
)
