package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

import java.io.IOException

import kotlinx.coroutines.flow.FlowCollector

/** Emits empty preferences on read IOExceptions; rethrows any other error. */
internal suspend inline fun FlowCollector<Preferences>.emitOnReadError(e: Throwable) {
  // Only IOException is absorbed; cancellation and all other failures reach the collector.
  if (e !is IOException) {
    throw e
  }
  // Empty preferences make every key fall back to its default.
  emit(emptyPreferences())
}
