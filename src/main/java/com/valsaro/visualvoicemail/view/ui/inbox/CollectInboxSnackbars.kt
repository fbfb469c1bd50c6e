/*
 * Shows each inbox snackbar state through showOtherValuesSnackbar; collectLatest cancels a display
 * still running when a newer state arrives.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectInboxSnackbars(fragment: InboxDetailPagerFragment) {
    fragment.inboxViewModel
        .snackBarState
        .collectLatest { state ->
            showOtherValuesSnackbar(fragment, state)
        }
}
