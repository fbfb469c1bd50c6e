/*
 * Pairs each transcription status with a string value; Ready uses its own name.
 */
package com.valsaro.visualvoicemail.data

enum class TranscriptionStatus(val value: String) {
    Ready("Ready"),
    Blank(""),
}
