package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Overwrites any earlier user type with the given string, unvalidated.
 */
internal fun applyUserType(it: MutablePreferences, userType: String)
{
    it[Prefs.USER_TYPE] = userType
}
