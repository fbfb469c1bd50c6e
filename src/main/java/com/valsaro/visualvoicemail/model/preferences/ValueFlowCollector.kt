package com.valsaro.visualvoicemail.model.preferences

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the value stored under a specific [key] to a [collector].
 *
 * If the preferences hold no value for [key], emits [defaultValue] instead.
 */
internal class ValueFlowCollector<in T>(
    private val collector: FlowCollector<T>,
    private val key: Preferences.Key<T>,
    private val defaultValue: T,
) : FlowCollector<Preferences> {

    /**
     * A missing key yields defaultValue, so collectors never see an absent value, and each
     * preferences snapshot emits once.
     */
    override suspend fun emit(value: Preferences): Unit =
        collector.emit(value[key] ?: defaultValue)

}
