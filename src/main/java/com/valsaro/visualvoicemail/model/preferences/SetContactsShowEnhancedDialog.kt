/*
 * Writes the flag under the Prefs.LAUNCH_FIRST key, replacing any earlier value.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setContactsShowEnhancedDialog(flag: Boolean) {
  set(
    Prefs.LAUNCH_FIRST,
    flag
  )
}
