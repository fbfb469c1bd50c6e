package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Stores the date the account type metrics were last logged.
 */
internal class MetricsAccTypeLogDateSetter(private val date: String) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Replaces the previous log date; the string is stored without format checks.
        preferences[Prefs.METRICS_ACCOUNT_TYPE_LOG_DATE] = date
    }
}
