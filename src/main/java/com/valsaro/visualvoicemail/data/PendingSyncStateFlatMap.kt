/*
 * Relays the DAO's pending sync-state flow. The receiver type limits use to collectors that accept
 * Any?.
 */
package com.valsaro.visualvoicemail.data

import com.valsaro.visualvoicemail.data.daos.SyncStateDao
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<Any?>.emitAllPendingSyncState(dao: SyncStateDao) = emitAll(dao.getAllPendingSyncStateFlow())
