/*
 * Flow collector that shows a snackbar built from the error's message IDs for each failed flag
 * update.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import com.valsaro.visualvoicemail.data.FlagUpdateStatus
import kotlinx.coroutines.flow.FlowCollector

internal class FlagUpdateStatusCollector(
    private val fragment: InboxDetailPagerFragment
) : FlowCollector<FlagUpdateStatus> {

    override suspend fun emit(value: FlagUpdateStatus) {
        // Statuses other than Error are ignored, giving no feedback.
        if(value is FlagUpdateStatus.Error) {
            fragment.showSnackBar(value.msgIdsWithFlag)
        }
    }

}
