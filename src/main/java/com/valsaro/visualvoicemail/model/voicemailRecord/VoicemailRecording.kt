/*
 * Holds a voicemail recording's title and file path, plus mutable playing and expanded flags.
 */
package com.valsaro.visualvoicemail.model.voicemailRecord

class VoicemailRecording(
    var title: String,
    var filePath: String
) {
    var isPlaying: Boolean = false
    var expanded: Boolean = false
}
