/*
 * Stores the count under Prefs.LAUNCH_COUNT, overwriting whatever count was there.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setContactsLaunchCount(count: Int) {
  set(Prefs.LAUNCH_COUNT, count)
}
