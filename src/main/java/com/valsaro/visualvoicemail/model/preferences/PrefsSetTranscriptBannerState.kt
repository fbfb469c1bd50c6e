/*
 * Saves the transcript banner state into DataStore preferences.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setTranscriptBannerState(transcriptBannerState: TranscriptBannerState) {
    // Only its bannerState value is persisted.
    this[Prefs.TRANSCRIPT_BANNER_STATE] = transcriptBannerState.bannerState
}
