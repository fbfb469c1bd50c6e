/*
 * Stores the AKA token under Prefs.AKA_TOKEN, replacing any previous value.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setAkaToken(akaToken: String) {
  this[Prefs.AKA_TOKEN] = akaToken
}
