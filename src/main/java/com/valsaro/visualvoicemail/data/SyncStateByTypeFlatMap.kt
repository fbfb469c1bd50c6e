/*
 * Relays the DAO's sync-state flow for one type string into the enclosing collector, suspending
 * until that flow completes.
 */
package com.valsaro.visualvoicemail.data

import com.valsaro.visualvoicemail.data.daos.SyncStateDao
import com.valsaro.visualvoicemail.data.model.SyncState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<SyncState?>.emitSyncStateByType(dao: SyncStateDao, value: String) = emitAll(dao.getSyncStateByTypeFlow(value))
