/*
 * Logs a search query, then forwards the local message search flow for that query into the
 * caller's collector.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.timber.Timber
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll

private suspend fun InboxViewModel.emitSearchMessages(
    collector: FlowCollector<Any?>,
    query: String,
) {
    Timber.tag("InboxViewModel").v("searchMessagesFlow: $query")
    // Consecutive equal results are dropped before they are emitted.
    collector.emitAll(voicemailsManager.searchAllLocalMessagesFlow(query).distinctUntilChanged())
}
