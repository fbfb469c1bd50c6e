/*
 * Serializable body listing the voicemails to delete, one entry each.
 */
package com.valsaro.visualvoicemail.api.model

import kotlinx.serialization.Serializable

@Serializable
data class VoicemailsDeleteModel(
        val voicemails:List<VoicemailsDeleteRequest>
)
