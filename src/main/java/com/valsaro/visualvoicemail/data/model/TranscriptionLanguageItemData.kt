/*
 * Pairs a transcription language name with a mutable selection flag.
 */
package com.valsaro.visualvoicemail.data.model

data class TranscriptionLanguageItemData(
    val languageName: String,
    var isSelected: Boolean = false
)
