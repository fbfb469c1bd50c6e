/*
 * Serializable greeting record holding an id, date, audio payload, title and type.
 */
package com.valsaro.visualvoicemail.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, fields with defaults may be absent, while objectid, date, objectaudio and type
 * are required.
 */
@Serializable
data class GreetingBody(
    @SerialName("objectid") val objectId: String,
    val date: String,
    val duration: Int = 0,
    val flag: String? = null,
    @SerialName("objectaudio") val objectAudio: AudioData,
    val title: String = "Greeting",
    val type: String
)
