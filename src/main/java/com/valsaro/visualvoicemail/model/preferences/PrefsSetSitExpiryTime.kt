/*
 * Records the Long Sit expiry time under its DataStore preferences key.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setSitExpiryTime(sitExpiryTime: Long) {
    this[Prefs.SIT_EXPIRY_TIME] = sitExpiryTime
}
