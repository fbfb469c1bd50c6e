/*
 * Stores the given version name string in the preferences being edited.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun applyVersionName(preferences: MutablePreferences, versionName: String)
{
    preferences[Prefs.VERSION_NAME] = versionName
}
