/*
 * Shows each media player snackbar state as a snackbar with its text, action label and action.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import com.valsaro.visualvoicemail.utils.DialogsUtil
import kotlinx.coroutines.flow.collectLatest

internal suspend fun InboxMainFragment.collectMediaPlayerSnackBar() {
  mediaPlayerViewModel.snackBarState.collectLatest {
    DialogsUtil.showSnackbar(binding.messagesLayout, getString(it.snackbarText), it.actionText, it.action)
  }
}
