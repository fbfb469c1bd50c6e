package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

import kotlinx.coroutines.flow.first

internal suspend fun MutablePreferences.setTrailFeature(flag: Boolean, prefs: Prefs) {
    /* When flag is false the trial feature is unavailable; otherwise it is available only if the user has no features */
    if (!flag) {
        this[Prefs.IS_TRAIL_FEATURE_AVAILABLE] = false
    } else {
        // Waits for the first account status; later changes do not update this flag.
        val userAccount = prefs.userAccountStatusFlow.first()
        // A null feature list counts as no features.
        this[Prefs.IS_TRAIL_FEATURE_AVAILABLE] = userAccount.features.isNullOrEmpty()
    }
}
