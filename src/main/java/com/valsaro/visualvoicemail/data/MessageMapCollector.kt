/*
 * The collector behind MessageMap forwards messageDao() in place of every AppDatabase it receives,
 * keeping the upstream order.
 */
package com.valsaro.visualvoicemail.data

import com.valsaro.visualvoicemail.data.daos.MessageDao
import com.valsaro.visualvoicemail.data.database.AppDatabase
import kotlinx.coroutines.flow.FlowCollector

class MessageMapCollector(private val collector: FlowCollector<MessageDao>) : FlowCollector<AppDatabase> {
    override suspend fun emit(value: AppDatabase) = collector.emit(value.messageDao())
}
