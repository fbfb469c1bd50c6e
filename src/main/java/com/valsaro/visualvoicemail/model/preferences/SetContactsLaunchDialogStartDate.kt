/*
 * Stores the string unchanged under Prefs.CONTACTS_INTERVAL_START_DATE, replacing any earlier
 * value.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setContactsLaunchDialogStartDate(data: String) {
  set(Prefs.CONTACTS_INTERVAL_START_DATE, data)
}
