/*
 * Shows each SnackbarState from the view model as a dismissible snackbar anchored to the bottom
 * view, with DeletedGreetingDismissAction run on dismiss.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.utils.DialogsUtil
import com.valsaro.visualvoicemail.view.ui.util.SnackbarState
import kotlinx.coroutines.flow.collectLatest

internal fun RecordNewGreetingFragment.showSnackbarFromState(state: SnackbarState) {
    DialogsUtil.showSnackbar(
        binding.vmGreetingsContentLayout,
        getString(state.snackbarText),
        R.string.dismiss,
        DeletedGreetingDismissAction(this),
        binding.bottomView,
        true
    )
}

/**
 * Suspends while the flow is collected. collectLatest cancels any unfinished handler when a newer
 * state arrives.
 */
internal suspend fun RecordNewGreetingFragment.collectSnackbarStates() {
    viewModel.snackBarState.collectLatest { state -> showSnackbarFromState(state) }
}
