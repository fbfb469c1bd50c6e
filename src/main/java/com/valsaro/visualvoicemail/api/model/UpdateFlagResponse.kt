/*
 * Decodes only an errors list, which is null when the key is absent.
 */
package com.valsaro.visualvoicemail.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateFlagResponse(

	@SerialName("errors")
	val errors: List<ErrorsItem>? = null
)
