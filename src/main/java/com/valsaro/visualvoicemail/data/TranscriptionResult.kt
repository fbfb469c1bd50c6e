/*
 * Pairs each transcription outcome with an integer code: Success 0, Failed 1.
 */
package com.valsaro.visualvoicemail.data

enum class TranscriptionResult(val value: Int) {
    Success(0),
    Failed(1),
}
