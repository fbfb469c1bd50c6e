/*
 * Serializable request body that sends several voicemail flag updates together in one list.
 */
package com.valsaro.visualvoicemail.api.model

import kotlinx.serialization.Serializable

@Serializable
data class VMFlagUpdateRequest(
    val voicemails: List<FlagUpdateRequest>
)
