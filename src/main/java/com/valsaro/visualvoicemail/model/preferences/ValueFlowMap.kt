package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a flow of preferences to the value stored under a specific [key].
 *
 * @param T value type
 */
internal class ValueFlowMap<out T>(
    private val source: Flow<Preferences>,
    private val key: Preferences.Key<T>,
    private val defaultValue: T,
) : Flow<T> {

    /**
     * Every collect re-collects source; each preferences emission maps to one value, and unchanged
     * values are emitted again.
     */
    override suspend fun collect(collector: FlowCollector<T>): Unit =
        source.collect(ValueFlowCollector(collector, key, defaultValue))

}
