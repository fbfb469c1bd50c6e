/*
 * Forwards every message list emitted by the DAO's flow to the collector, suspending until that
 * flow completes.
 */
package com.valsaro.visualvoicemail.data

import com.valsaro.visualvoicemail.data.daos.MessageDao
import com.valsaro.visualvoicemail.data.model.Message
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<List<Message>>.emitAllLocalMessages(dao: MessageDao) {
    emitAll(dao.getAllMessagesFlow())
}
