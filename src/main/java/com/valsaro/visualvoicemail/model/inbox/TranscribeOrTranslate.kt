/*
 * Two operation kinds, each with a fixed integer code.
 */
package com.valsaro.visualvoicemail.model.inbox

enum class TranscribeOrTranslate(val value: Int) {
    Transcribe(1),
    Translate(2)
}
