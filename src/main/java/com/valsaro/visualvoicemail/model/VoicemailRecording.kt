/*
 * Recording title and file path, with expanded and playing flags starting false.
 */
package com.valsaro.visualvoicemail.model

class VoicemailRecording(
    var title: String,
    var filePath: String,
) {
    var expanded: Boolean = false
    var isPlaying: Boolean = false
}
