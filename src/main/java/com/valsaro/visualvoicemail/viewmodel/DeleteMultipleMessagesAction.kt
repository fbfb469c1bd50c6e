/*
 * Deletes all selected voicemails in one call, raising the loading flag before it and clearing it
 * after, then reports the outcome with a snackbar.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.view.ui.util.SnackbarState

class DeleteMultipleMessagesAction(
    private val viewModel: InboxViewModel,
    private val currentMessagesSelectedList: HashSet<Long>
) {
    suspend fun run() {
        viewModel.isVoicemailLoading().postValue(true)
        val result = viewModel.voicemailsManager.deleteMessagesById(currentMessagesSelectedList)
        viewModel.isVoicemailLoading().postValue(false)
        // Only SUCCESS and ERROR emit a snackbar; any other status shows nothing. On success,
        // three selected ids give 3 for both plural arguments.
        if (result.status == ApiResult.Status.SUCCESS) {
            viewModel.snackBarState.emit(SnackbarState(
                R.plurals.voicemail_deleted,
                R.string.dismiss,
                otherValues = listOf(currentMessagesSelectedList.size, currentMessagesSelectedList.size)
            ))
        } else if (result.status == ApiResult.Status.ERROR) {
            viewModel.snackBarState.emit(SnackbarState(R.string.refresh_failed, R.string.dismiss))
        }
    }
}
