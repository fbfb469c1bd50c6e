package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences
import com.valsaro.visualvoicemail.utils.LanguageInAppEnum

/**
 * User selected language within the app, stored by enum name.
 */
internal class LanguageInAppSelectedSetter(private val languageInAppSelected: LanguageInAppEnum) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Stored by name, so renaming a LanguageInAppEnum constant breaks matching of values
        // already saved.
        preferences[Prefs.LANGUAGE_IN_APP_SELECTED] = languageInAppSelected.name
    }
}
