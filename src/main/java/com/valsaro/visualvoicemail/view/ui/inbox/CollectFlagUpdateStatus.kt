package com.valsaro.visualvoicemail.view.ui.inbox

private suspend fun InboxMainFragment.collectFlagUpdateStatus() {
  // Suspends while collecting; each emitted status goes to a collector bound to this fragment.
  inboxViewModel.flagUpdateStatusSharedFlow.collect(FlagUpdateStatusCollector(this))
}
