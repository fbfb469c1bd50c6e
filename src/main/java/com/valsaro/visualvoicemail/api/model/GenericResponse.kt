/*
 * Serializable holder for one identifier, stored under the "objectid" key.
 */
package com.valsaro.visualvoicemail.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GenericResponse(
    @SerialName("objectid") val objectId: String
)
