/*
 * When invoked, writes the result of withoutPrefix on the captured MSISDN under the MSISDN key, so
 * only that string form is kept.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences
import com.valsaro.visualvoicemail.api.model.MSISDN

/**
 * Stores the MSISDN without its prefix.
 */
internal class MsisdnSetter(private val msisdn: MSISDN) : suspend (MutablePreferences) -> Unit {
  override suspend fun invoke(preferences: MutablePreferences) {
    preferences[Prefs.MSISDN] = msisdn.withoutPrefix()
  }
}
