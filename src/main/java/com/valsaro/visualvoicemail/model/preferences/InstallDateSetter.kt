/*
 * Stores the install date under INSTALL_DATE as the plain String it was given, with no parsing or
 * format check.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

/**
 * The app install date setter
 */
internal class InstallDateSetter(private val installDate: String) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[Prefs.INSTALL_DATE] = installDate
    }
}
