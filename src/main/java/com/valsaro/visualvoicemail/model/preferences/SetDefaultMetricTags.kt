/*
 * Stores the tag string as-is under Prefs.DEFAULT_METRIC_TAGS, replacing any earlier value.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setDefaultMetricTags(defaultMetricTags: String) {
  set(Prefs.DEFAULT_METRIC_TAGS, defaultMetricTags)
}
