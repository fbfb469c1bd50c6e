/*
 * Stores the banner visibility time as unparsed text under Prefs.BANNER_VISIBILITY_TIME.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setBannerVisibilityTime(bannerVisibilityTime: String) {
  this[Prefs.BANNER_VISIBILITY_TIME] = bannerVisibilityTime
}
