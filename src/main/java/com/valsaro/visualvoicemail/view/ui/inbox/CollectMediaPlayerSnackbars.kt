/*
 * Shows each media player snackbar state through showFlowSnackbar; with collectLatest, a newer
 * state cancels a display still in progress.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectMediaPlayerSnackbars(fragment: InboxDetailPagerFragment) {
    fragment.mediaPlayerViewModel
        .snackBarState
        .collectLatest { state ->
            showFlowSnackbar(fragment, state)
        }
}
