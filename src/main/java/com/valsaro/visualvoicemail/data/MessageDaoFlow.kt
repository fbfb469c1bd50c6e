/*
 * Turns each AppDatabase from the upstream flow into its message DAO; nothing runs until collect
 * is called, and emission order follows upstream.
 */
package com.valsaro.visualvoicemail.data

import com.valsaro.visualvoicemail.data.daos.MessageDao
import com.valsaro.visualvoicemail.data.database.AppDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MessageDaoFlow(private val upstream: Flow<AppDatabase>) : Flow<MessageDao> {

    override suspend fun collect(collector: FlowCollector<MessageDao>) {
        upstream.collect {
            collector.emit(it.messageDao())
        }
    }
}
