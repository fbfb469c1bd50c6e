/*
 * Captures a flag at construction and writes it under ECI_ENABLED when invoked as a suspend
 * transform on MutablePreferences.
 */
package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Stores whether Enhanced Caller Info is enabled.
 */
internal class EnhancedCallerInfoEnabledSetter(private val enabled: Boolean) : suspend (MutablePreferences) -> Unit {
  override suspend fun invoke(preferences: MutablePreferences) {
    preferences[Prefs.ECI_ENABLED] = enabled
  }
}
