package com.valsaro.visualvoicemail.view.ui.inbox

import com.valsaro.visualvoicemail.utils.DialogsUtil
import com.valsaro.visualvoicemail.view.ui.util.SnackbarState

internal suspend fun showOtherValuesSnackbar(
    fragment: InboxDetailPagerFragment,
    state: SnackbarState
) {
    val snackbarStr = with(fragment) {
        val otherValues = state.otherValues

        // With fewer than two Ints the plain string is shown. Non-Int entries are dropped before
        // indexing, so [3, "x", 5] gives quantity 3 and argument 5.
        if (otherValues is List<*> && otherValues.filterIsInstance<Int>().size >= 2) {
            // first integer is the plural quantity, second the format argument
            val itemCounts = otherValues
                .filterIsInstance<Int>()

            mApplication.resources.getQuantityString(state.snackbarText, itemCounts[0], itemCounts[1])
        } else {
            getString(state.snackbarText)
        }
    }

    DialogsUtil.showSnackbar(
        fragment.binding.inboxDetailPagerLayout, snackbarStr, state.actionText
    )
}
