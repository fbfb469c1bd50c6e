/*
 * Holds the fields for importing one voicemail; only duration has no default, and a validity check
 * requires a non-blank resource URI and sender.
 */
package com.valsaro.visualvoicemail.model.inbox

import com.valsaro.visualvoicemail.timber.Timber
import java.time.OffsetDateTime

/**
 * Class to store metadata to import a voicemail message.
 */
data class ImportVmMetaData(
    val resourceUri: String = "",
    val from: String = "",
    var utcTimestamp: OffsetDateTime? = null,
    var audioContentType: String? = "audio/amr",
    var duration: Int
) {

    fun isValidMetaData(): Boolean {
        Timber.tag("isValidMetaData").d("resourceUri=$resourceUri, from=$from")
        // Whitespace-only values fail this check, as do the empty defaults.
        return (resourceUri.isNotBlank() && from.isNotBlank())
    }
}
