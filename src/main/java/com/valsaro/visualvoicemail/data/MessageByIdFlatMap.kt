/*
 * Relays the DAO's message flow for one local id into the enclosing collector.
 */
package com.valsaro.visualvoicemail.data

import com.valsaro.visualvoicemail.data.daos.MessageDao
import com.valsaro.visualvoicemail.data.model.Message
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * emitAll collects the DAO flow and suspends until that flow completes.
 */
suspend fun FlowCollector<Message?>.emitMessageById(dao: MessageDao, id: Long) =
    emitAll(dao.getMessageByIdFlow(id))
