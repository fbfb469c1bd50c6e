/*
 * Shows a snackbar for each inbox snackbar state, resolving its text first.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.utils.DialogsUtil
import kotlinx.coroutines.flow.collectLatest

internal suspend fun InboxMainFragment.collectInboxSnackBar() {
  inboxViewModel.snackBarState.collectLatest { state ->
    val message =
      (state.otherValues as? List<Any>)?.filterIsInstance<Int>()?.takeIf { it.size >= 2 }?.let { intList ->
        mApplication.resources.getQuantityString(
          state.snackbarText,
          intList[0],
          intList[1]
        )
      }
        ?: getString(state.snackbarText)
    // A failed refresh also stops the refreshing indicator.
    if (state.snackbarText == R.string.refresh_failed) {
      setRefreshingLayout(false)
    }
    DialogsUtil.showSnackbar(
      binding.messagesLayout,
      message,
      state.actionText
    )
  }
}
