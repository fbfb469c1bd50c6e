/*
 * Pairs each recording and playback state with a fixed integer code.
 */
package com.valsaro.visualvoicemail.view.ui.settings

enum class AudioStatus(val value: Int) {
    NotRecording(0),
    Recording (1),
    RecordingStopped(2),
    Playing (3),
    AudioStopped(4),
}
