/*
 * Marks unseen messages as seen through the voicemails manager, then emits a per-message failure
 * map on 4xx codes, shows a snackbar when offline, or logs a debug line otherwise.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.api.model.Flag
import com.valsaro.visualvoicemail.data.FlagUpdateStatus
import com.valsaro.visualvoicemail.data.model.Message
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.view.ui.util.SnackbarState

private suspend fun InboxViewModel.runSetAllMessagesSeen(messagesUnSeen: List<Message>, count: Int) {
    // An empty list returns before any request or emission.
    if (messagesUnSeen.isEmpty()) return
    val result = voicemailsManager.updateMessagesFlag(messagesUnSeen, Flag.SEEN)
    when (result.code) {
        in 400..499 -> {
            val failedFlags = mutableMapOf<Long, Flag>()
            // Each message id maps to SEEN, so ids 5 and 7 give {5=SEEN, 7=SEEN}.
            messagesUnSeen.forEach { message -> failedFlags[message.id] = Flag.SEEN }
            _flagUpdateStatusSharedFlow.emit(FlagUpdateStatus.Error(failedFlags))
        }
        else -> {
            if (result.status == ApiResult.Status.NoNetworkConnection) {
                snackBarState.emit(
                    SnackbarState(
                        R.string.no_internet_connection_message,
                        R.string.dismiss
                    )
                )
            } else {
                // The logged count is the caller's value, not messagesUnSeen.size.
                Timber.tag("InboxViewModel").d(
                    "Message(s) marked as read",
                    Jargs.int("count", count)
                )
            }
        }
    }
}
