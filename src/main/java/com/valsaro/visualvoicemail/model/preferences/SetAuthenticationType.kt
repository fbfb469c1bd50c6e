/*
 * Stores the authentication type under Prefs.AUTH_TYPE as its toString() text, which readers must
 * parse back.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

import com.valsaro.visualvoicemail.model.AuthenticationType

internal fun MutablePreferences.setAuthenticationType(authenticationType: AuthenticationType) {
  this[Prefs.AUTH_TYPE] = authenticationType.toString()
}
