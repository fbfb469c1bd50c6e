/*
 * Saves the trial end date Long under TRIAL_END_DATE key, replacing earlier values.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setTrialEndDateMillis(trialEndDateInMillis: Long) {
    this[Prefs.TRIAL_END_DATE] = trialEndDateInMillis
}
