/*
 * Holds one audio object decoded with kotlinx.serialization, mapping lowercase or hyphenated wire
 * keys onto Kotlin properties.
 */
package com.valsaro.visualvoicemail.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so absent keys decode as null; contentType has no override and
 * uses the key contentType.
 */
@Serializable
@SerialName("Objectaudio")
data class ObjectAudio(
    @SerialName("audiopayloadurl")
    val audioPayloadUrl: String? = null,
    @SerialName("audiopayload")
    val audioPayload: String? = null,
    @SerialName("content-disposition")
    val contentDisposition: String? = null,
    @SerialName("content-transfer-encoding")
    val contentTransferEncoding: String? = null,
    val contentType: String? = null
)
