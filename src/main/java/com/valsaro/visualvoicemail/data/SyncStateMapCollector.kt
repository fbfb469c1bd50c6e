/*
 * The collector behind SyncStateMap forwards syncStateDao() in place of every AppDatabase it
 * receives, keeping the upstream order.
 */
package com.valsaro.visualvoicemail.data

import com.valsaro.visualvoicemail.data.daos.SyncStateDao
import com.valsaro.visualvoicemail.data.database.AppDatabase
import kotlinx.coroutines.flow.FlowCollector

class SyncStateMapCollector(private val collector: FlowCollector<SyncStateDao>) : FlowCollector<AppDatabase> {
    override suspend fun emit(value: AppDatabase) = collector.emit(value.syncStateDao())
}
