/*
 * Stores the given string as the trial expiry date in a preferences edit.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun applyTrialExpiryDate(it: MutablePreferences, data: String)
{
    it[Prefs.TRIAL_EXPIRY_DATE] = data
}
