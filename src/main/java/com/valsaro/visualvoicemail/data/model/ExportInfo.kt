/*
 * Carries one exported audio payload with its message identifiers, transcription, timestamp and
 * file naming, and bases equality on the audio bytes alone.
 */
package com.valsaro.visualvoicemail.data.model

import java.util.UUID

data class ExportInfo(
    val bytes: ByteArray,
    val messageId: String,
    val transcription: String?,
    val epochTimestamp: Long?,
    val audioType: String,
    val generalFileName: String,
    val guid: UUID,
    val content: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ExportInfo

        // Only byte contents are compared here, so two instances with identical audio but
        // different metadata are equal; hashCode matches this.
        if (!bytes.contentEquals(other.bytes)) return false

        return true
    }

    override fun hashCode(): Int {
        return bytes.contentHashCode()
    }
}
