/*
 * Suspends while collecting flag-update statuses, passing each to
 * InboxMainFlagUpdateStatusCollector.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

internal suspend fun InboxMainFragment.collectFlagUpdateStatus() {
  inboxViewModel.getFlagUpdateStatusSharedFlow().collect(InboxMainFlagUpdateStatusCollector(this))
}
