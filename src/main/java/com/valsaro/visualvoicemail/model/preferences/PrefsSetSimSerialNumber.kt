/*
 * Writes the SIM serial number into DataStore preferences, replacing earlier values.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setSimSerialNumber(simSerialNumber: String) {
    this[Prefs.SIM_SERIAL_NUMBER] = simSerialNumber
}
