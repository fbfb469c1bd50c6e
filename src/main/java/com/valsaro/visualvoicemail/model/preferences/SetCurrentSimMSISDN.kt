/*
 * Stores the MSISDN's withoutPrefix() form under Prefs.CURRENT_SIM_MSISDN, not the MSISDN value
 * itself.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences
import com.valsaro.visualvoicemail.api.model.MSISDN

internal fun MutablePreferences.setCurrentSimMSISDN(currentSimMsisdn: MSISDN) {
  set(Prefs.CURRENT_SIM_MSISDN, currentSimMsisdn.withoutPrefix())
}
