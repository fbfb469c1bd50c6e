/*
 * Stores the captured flag under the FIRST_TIME_PUSH_REGISTER key, and false is written as a
 * stored value rather than as a key removal.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

/**
 * First time push registration is done
 */
internal class PushRegisterDoneSetter(private val pushRegisterDone: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[Prefs.FIRST_TIME_PUSH_REGISTER] = pushRegisterDone
    }
}
