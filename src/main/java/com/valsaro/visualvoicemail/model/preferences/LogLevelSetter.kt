/*
 * Writes the captured Int under LOG_LEVEL when invoked, accepting any Int because there is no
 * range check before storing.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Stores the log level.
 */
internal class LogLevelSetter(private val logLevel: Int) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[Prefs.LOG_LEVEL] = logLevel
    }
}
