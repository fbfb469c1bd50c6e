/*
 * Wraps the greetings list, which decodes as empty when its key is absent.
 */
package com.valsaro.visualvoicemail.api.model

import kotlinx.serialization.Serializable

@Serializable
data class GreetingResponse(
    val greetings: List<GreetingBody> = emptyList()
)
