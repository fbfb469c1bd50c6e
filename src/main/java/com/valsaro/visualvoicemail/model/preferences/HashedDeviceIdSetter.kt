/*
 * Stores the ID string given at construction under HASHED_DEVICE_ID exactly as passed, because no
 * hashing happens in this class.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Sets a hashed device ID
 */
internal class HashedDeviceIdSetter(private val hashedDeviceId: String) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[Prefs.HASHED_DEVICE_ID] = hashedDeviceId
    }
}
