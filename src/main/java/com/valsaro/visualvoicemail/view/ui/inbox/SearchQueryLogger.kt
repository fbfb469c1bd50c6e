package com.valsaro.visualvoicemail.view.ui.inbox

import com.valsaro.visualvoicemail.timber.Timber
import kotlinx.coroutines.delay

// Waits a second, then logs the query if it is not empty.
suspend fun logSearchQueryText(searchQueryText: String?) {
    // Cancelling the caller during this wait means nothing is logged.
    delay(1000L)
    searchQueryText.takeIf { !it.isNullOrEmpty() }?.let {
        Timber.tag("InboxMainFragment").d("searchQueryText=$searchQueryText")
    }
}
