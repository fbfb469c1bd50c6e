/*
 * Text helpers that check Base64 form and space out digits for spoken reading.
 */
package com.valsaro.visualvoicemail.utils

import java.util.regex.Pattern

fun String.isBase64(): Boolean = try {
    if (isBlank())
        false
    else {
        val pattern =
            Pattern.compile("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)?$")
        // The anchors make find match the whole string, and its length must be a multiple of four:
        // abcd passes and abc fails.
        pattern.matcher(this).find()
    }
} catch (err: Exception) {
    false
}

fun String.readAsNumbers(): String {

    var jointText = this
    if (jointText.contains(Regex("-")))
        jointText = jointText.replace(Regex("-"), " ")

    if (jointText.hasNumbers())
        // Dashes become spaces first, so 555-1234 ends as "5 5 5  1 2 3 4 "; text with other
        // symbols gets a space after every character.
        jointText = if (jointText.isAlphaNumeric()) {
            jointText.replace(Regex("\\d"), "$0 ")
        } else {
            jointText.replace(Regex("."), "$0 ")
        }

    return jointText
}

fun String.readTranscriptionNumbers(): String {

    var jointText = this
    if (jointText.isBlank()) return ""

    jointText = jointText.replace(Regex("\\d"), "$0 ")

    return jointText
}

fun String.hasNumbers() = Regex("\\d").containsMatchIn(this)

fun String.isAlphaNumeric() = this.matches("^[a-zA-Z\\d ]*\$".toRegex())
