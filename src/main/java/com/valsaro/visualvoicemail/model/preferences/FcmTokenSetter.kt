/*
 * Holds one token string and, when invoked on MutablePreferences, stores it under FCM_PUSH_TOKEN,
 * replacing any token stored there before.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Stores the FCM push token.
 */
internal class FcmTokenSetter(private val fcmToken: String) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[Prefs.FCM_PUSH_TOKEN] = fcmToken
    }
}
