/*
 * Writes the flag under Prefs.CONTACTS_DONT_SHOW_AGAIN_ONCE in the receiver, replacing any earlier
 * value.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setContactsDontShowAgainOnce(contactsDontShowAgainOnce: Boolean) {
  set(Prefs.CONTACTS_DONT_SHOW_AGAIN_ONCE, contactsDontShowAgainOnce)
}
