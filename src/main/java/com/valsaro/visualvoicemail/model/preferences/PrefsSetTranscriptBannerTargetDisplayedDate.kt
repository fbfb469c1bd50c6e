/*
 * Stores the transcript banner's target display date as a plain string.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setTranscriptBannerTargetDisplayedDate(date: String) {
    this[Prefs.TRANSCRIPT_BANNER_DATE] = date
}
