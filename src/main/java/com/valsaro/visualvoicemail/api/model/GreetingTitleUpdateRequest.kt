/*
 * Request body pairing a new greeting title with its object id, serialized by kotlinx as "title"
 * and "objectid".
 */
package com.valsaro.visualvoicemail.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GreetingTitleUpdateRequest(
    val title: String,
    @SerialName("objectid") val objectId: String
)
