/*
 * Stores the Sit token under its key, overwriting earlier values.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setSitToken(sitToken: String) {
    this[Prefs.SIT_TOKEN] = sitToken
}
