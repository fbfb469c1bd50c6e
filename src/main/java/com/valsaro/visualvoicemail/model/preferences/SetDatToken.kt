/*
 * Stores the token string as-is under Prefs.DAT_TOKEN, replacing any earlier one.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setDatToken(datToken: String) {
  set(Prefs.DAT_TOKEN, datToken)
}
