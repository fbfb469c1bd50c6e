/*
 * Every property is nullable with a null default, so kotlinx.serialization decodes JSON missing
 * any of these keys.
 */
package com.valsaro.visualvoicemail.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Transcription(

	@SerialName("transcriptionresult")
	val transcriptionResult: String? = null,

	@SerialName("transcriptionstate")
	val transcriptionState: String? = null,

	@SerialName("transcriptiontext")
	val transcriptionText: String? = null
)
