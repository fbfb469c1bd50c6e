/*
 * Writes the flag to Prefs.CONTACTS_DISMISS_ONCE, replacing any earlier true or false.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setContactsDismissOnce(flag: Boolean) {
  this[Prefs.CONTACTS_DISMISS_ONCE] = flag
}
