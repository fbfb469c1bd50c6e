/*
 * Stores the activation-done flag under Prefs.ACTIVATION_DONE, replacing any earlier value.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setActivationDone(activationDone: Boolean) {
  this[Prefs.ACTIVATION_DONE] = activationDone
}
