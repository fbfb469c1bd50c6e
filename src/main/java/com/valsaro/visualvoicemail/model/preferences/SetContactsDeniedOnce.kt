/*
 * Writes the flag to Prefs.CONTACTS_DENIED_ONCE; false is stored, not removed.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setContactsDeniedOnce(flag: Boolean) {
  this[Prefs.CONTACTS_DENIED_ONCE] = flag
}
