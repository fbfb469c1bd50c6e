/*
 * Stores the trial banner dismiss count as given, without incrementing the stored value.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setTrialBannerDismissCount(trialBannerDismissCount: Int) {
    this[Prefs.TRIAL_BANNER_DISMISS_COUNT] = trialBannerDismissCount
}
