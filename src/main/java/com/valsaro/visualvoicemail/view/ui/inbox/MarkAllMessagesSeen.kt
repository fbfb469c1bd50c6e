/*
 * Logs, then has the inbox view model mark all messages seen.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import com.valsaro.visualvoicemail.timber.Timber

internal fun InboxMainFragment.markAllMessagesSeen() {
  Timber.tag("RightMenuDrawer").d("setAllMessagesSeen")
  inboxViewModel.setAllMessagesSeen()
}
