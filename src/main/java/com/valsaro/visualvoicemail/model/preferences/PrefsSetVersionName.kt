package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Overwrites any earlier version name with the given string unchanged.
 */
internal fun applyVersionName(it: MutablePreferences, versionName: String)
{
    it[Prefs.VERSION_NAME] = versionName
}
