/*
 * Stores the serial string unchanged under Prefs.CURRENT_SIM_SERIAL_NUMBER, with no check or
 * trimming.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setCurrentSimSerial(currentSimSerial: String) {
  set(Prefs.CURRENT_SIM_SERIAL_NUMBER, currentSimSerial)
}
