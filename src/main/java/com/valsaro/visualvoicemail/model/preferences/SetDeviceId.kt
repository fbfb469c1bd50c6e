/*
 * Stores the device ID string as-is under Prefs.DEVICE_ID, overwriting any previous one.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setDeviceId(deviceId: String) {
  set(Prefs.DEVICE_ID, deviceId)
}
