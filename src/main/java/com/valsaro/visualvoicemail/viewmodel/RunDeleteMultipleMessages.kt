/*
 * Deletes the selected message ids on Dispatchers.Default, then turns selection mode off.
 */
package com.valsaro.visualvoicemail.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun InboxViewModel.runDeleteMultipleMessages(currentMessagesSelectedList: HashSet<Long>?) {
    // A null selection skips both the deletion and the mode change.
    currentMessagesSelectedList?.let { messagesSelectedList ->
        withContext(Dispatchers.Default) {
            deleteMessagesFromSelection(messagesSelectedList)
        }
        // Runs only after withContext returns, so the deletion has completed first.
        setMessagesSelectionMode(false)
    }
}
