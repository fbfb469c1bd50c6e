/*
 * Chooses a message search from the query and streams its results into this collector.
 */
package com.valsaro.visualvoicemail.data

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.data.daos.MessageDao
import com.valsaro.visualvoicemail.timber.Timber
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<Any>.emitSearchedMessages(
    repository: VMRepository,
    searchQuery: String,
    messageDao: MessageDao
) {
    Timber.tag("VMRepository").d("messageDao")

    val unknownNumber = repository.context.getString(R.string.unknown_number)

    // A case-insensitive substring test against the localized unknown-number text selects the
    // one-argument search; an empty query always matches.
    val flow = if (unknownNumber.contains(searchQuery, true))
        messageDao.searchAllMessagesFlow(searchQuery)
    else
        messageDao.searchAllMessagesFlow(searchQuery, searchQuery, searchQuery)

    emitAll(flow)

}
