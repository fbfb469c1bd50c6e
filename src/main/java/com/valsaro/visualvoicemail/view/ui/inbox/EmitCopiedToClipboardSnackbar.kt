/*
 * Queues a copied-to-clipboard snackbar with a dismiss label on the inbox snackbar flow, which
 * collectInboxSnackbars displays.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.view.ui.util.SnackbarState

internal suspend fun emitCopiedToClipboardSnackbar(fragment: InboxDetailPagerFragment) {
    fragment.inboxViewModel.snackBarState.emit(
        SnackbarState(
            R.string.copied_to_clipboard,
            R.string.dismiss
        )
    )
}
