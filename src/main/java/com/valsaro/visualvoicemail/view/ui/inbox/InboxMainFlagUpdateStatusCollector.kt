/*
 * Collects flag-update statuses for the inbox fragment and offers a retry snackbar when an update
 * fails.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import com.valsaro.visualvoicemail.data.FlagUpdateStatus
import kotlinx.coroutines.flow.FlowCollector

internal class InboxMainFlagUpdateStatusCollector(val fragment: InboxMainFragment) :
  FlowCollector<FlagUpdateStatus> {
  override suspend fun emit(value: FlagUpdateStatus) {
    // Other statuses fall through with no effect.
    when (value) {
      is FlagUpdateStatus.Error -> {
        fragment.showRetryFlagUpdateSnackBar(value.msgIdsWithFlag)
      }
    }
  }
}
