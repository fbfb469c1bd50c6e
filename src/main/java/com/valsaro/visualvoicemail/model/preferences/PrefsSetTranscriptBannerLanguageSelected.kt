/*
 * Records whether the transcript banner language was selected; each later call overwrites the
 * stored flag.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setTranscriptBannerLanguageSelected(isTranscriptBannerLanguageSelected: Boolean) {
    this[Prefs.TRANSCRIPT_BANNER_LANGUAGE_SELECTED] = isTranscriptBannerLanguageSelected
}
