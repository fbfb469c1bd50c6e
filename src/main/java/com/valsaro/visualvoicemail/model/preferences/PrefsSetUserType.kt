/*
 * Stores the user type string in the preferences being edited.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun applyUserType(preferences: MutablePreferences, userType: String)
{
    preferences[Prefs.USER_TYPE] = userType
}
