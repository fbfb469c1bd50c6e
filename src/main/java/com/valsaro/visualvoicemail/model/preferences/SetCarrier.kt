/*
 * Stores the carrier string under Prefs.CARRIER, replacing any previous value.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setCarrier(carrier: String) {
  this[Prefs.CARRIER] = carrier
}
