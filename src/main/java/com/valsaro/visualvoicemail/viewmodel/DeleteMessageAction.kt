/*
 * Deletes one voicemail by id through the view model's voicemails manager, logs the result
 * message, and always emits a deletion snackbar.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.view.ui.util.SnackbarState

class DeleteMessageAction(
    private val viewModel: InboxViewModel,
    private val messageId: Long,
    private val singleMessage: HashSet<Long>
) {
    suspend fun run() {
        val result = viewModel.voicemailsManager.deleteMessageById(messageId)
        Timber.tag("InboxViewModel").d(result.message)
        // The plural count comes from the size of singleMessage, not from messageId, and is passed
        // twice as format arguments.
        viewModel.snackBarState.emit(SnackbarState(
            R.plurals.voicemail_deleted, R.string.dismiss, DismissSnackbarAction,
            listOf(singleMessage.size, singleMessage.size)
        ))
    }
}
