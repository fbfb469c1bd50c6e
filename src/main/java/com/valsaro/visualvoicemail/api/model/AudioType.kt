/*
 * Lists the supported audio formats with their file extensions and MIME types, plus a reverse
 * lookup from a MIME string.
 */
package com.valsaro.visualvoicemail.api.model

enum class AudioType(
        val extension: String,
        val mimeType: String,
) {
    MP4(".mp4", "audio/mp4"),
    MP3(".mp3", "audio/mp3"),
    MPEG(".mpeg", "audio/mpeg"),
    WAV(".wav", "audio/wav"),
    OGG(".ogg", "audio/ogg"),
    FLAC(".flac", "audio/flac"),
    AMR(".amr", "audio/amr"),
    AMRWB(".amr-wb", "audio/amr-wb"),
}

/**
 * Matches the whole string exactly and case-sensitively, so "audio/amr-wb" gives AMRWB, while
 * "AUDIO/WAV", "audio/x-wav" or null give null.
 */
fun audioTypeFromMimeType(mimeType: String?): AudioType? =
        when (mimeType) {
            AudioType.MP4.mimeType -> AudioType.MP4
            AudioType.MP3.mimeType -> AudioType.MP3
            AudioType.MPEG.mimeType -> AudioType.MPEG
            AudioType.WAV.mimeType -> AudioType.WAV
            AudioType.OGG.mimeType -> AudioType.OGG
            AudioType.FLAC.mimeType -> AudioType.FLAC
            AudioType.AMR.mimeType -> AudioType.AMR
            AudioType.AMRWB.mimeType -> AudioType.AMRWB
            else -> null
        }
