/*
 * Wraps a voicemail list; a reply lacking that key decodes as empty.
 */
package com.valsaro.visualvoicemail.api.model

import kotlinx.serialization.Serializable

@Serializable
data class VoicemailResponse (
    val voicemails: List<VoicemailBody> = emptyList(),
)
