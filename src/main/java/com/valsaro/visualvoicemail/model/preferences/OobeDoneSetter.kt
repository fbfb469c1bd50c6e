/*
 * Writes the captured Boolean under OOBE_DONE, so passing false stores false rather than removing
 * the key.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

/**
 * OOBE done.
 */
internal class OobeDoneSetter(private val oobeDone: Boolean) : suspend (MutablePreferences) -> Unit {
  override suspend fun invoke(preferences: MutablePreferences) {
    preferences[Prefs.OOBE_DONE] = oobeDone
  }
}
