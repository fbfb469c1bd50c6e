/*
 * Acts like map on a flow of AppDatabase: every database emitted upstream becomes its messageDao
 * downstream. It does this by wrapping the downstream collector in MessageMapCollector.
 */
package com.valsaro.visualvoicemail.data

import com.valsaro.visualvoicemail.data.daos.MessageDao
import com.valsaro.visualvoicemail.data.database.AppDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MessageMap(private val upstream: Flow<AppDatabase>) : Flow<MessageDao> {
    override suspend fun collect(collector: FlowCollector<MessageDao>) {
        // Each collect call starts a fresh upstream collection, because the flow is cold.
        upstream.collect(MessageMapCollector(collector))
    }
}
