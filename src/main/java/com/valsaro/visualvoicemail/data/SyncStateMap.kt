/*
 * Acts like map on a flow of AppDatabase: every database emitted upstream becomes its syncStateDao
 * downstream. It does this by wrapping the downstream collector in SyncStateMapCollector.
 */
package com.valsaro.visualvoicemail.data

import com.valsaro.visualvoicemail.data.daos.SyncStateDao
import com.valsaro.visualvoicemail.data.database.AppDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SyncStateMap(private val upstream: Flow<AppDatabase>) : Flow<SyncStateDao> {
    override suspend fun collect(collector: FlowCollector<SyncStateDao>) {
        // Each collect call starts a fresh upstream collection, because the flow is cold.
        upstream.collect(SyncStateMapCollector(collector))
    }
}
