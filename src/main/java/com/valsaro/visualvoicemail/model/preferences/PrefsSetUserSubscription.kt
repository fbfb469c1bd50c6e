/*
 * Stores the given integer as the user subscription value in a preferences edit.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun applyUserSubscription(it: MutablePreferences, userSubscription: Int)
{
    it[Prefs.USER_SUBSCRIPTION] = userSubscription
}
