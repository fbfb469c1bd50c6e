/*
 * Writes the flag under the Prefs.LAUNCH_SECOND key, replacing any earlier value.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setContactsShowFinalEnhancedDialog(flag: Boolean) {
  set(
    Prefs.LAUNCH_SECOND,
    flag
  )
}
