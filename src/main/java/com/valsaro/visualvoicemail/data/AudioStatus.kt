/*
 * Download states for audio, each carrying a fixed integer value.
 */
package com.valsaro.visualvoicemail.data

enum class AudioStatus(val value: Int) {
    PendingDownload(0),
    Downloaded(1),
    Error(2),
    Downloading(3);
}
