/*
 * Holds one error entry decoded by kotlinx.serialization; a missing key leaves its field an empty
 * string.
 */
package com.valsaro.visualvoicemail.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ErrorsItem(
    @SerialName("reasonCode")
    val reasonCode: String = "",
    @SerialName("systemMessage")
    val systemMessage: String = "",
    @SerialName("userMessage")
    val userMessage: String = ""
)
