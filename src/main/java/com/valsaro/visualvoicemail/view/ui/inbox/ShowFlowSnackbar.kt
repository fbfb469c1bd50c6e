/*
 * Displays a snackbar state on the fragment's pager view, with the state's action label and click
 * action.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import com.valsaro.visualvoicemail.utils.DialogsUtil
import com.valsaro.visualvoicemail.view.ui.util.SnackbarState

internal suspend fun showFlowSnackbar(
    fragment: InboxDetailPagerFragment,
    state: SnackbarState
) {
    with(fragment) {
        val layout = inboxDetailPager
        // The text resource is resolved as a plain string, with no format arguments or plural
        // quantity.
        val snackbarStr = getString(state.snackbarText)
        val onClick = state.action
        DialogsUtil.showSnackbar(layout, snackbarStr, state.actionText, onClick)
    }
}
