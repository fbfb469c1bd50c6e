/*
 * Returns the sharing Intent that the inbox view model builds, suspending until it is ready.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import android.content.Intent

internal suspend fun InboxMainFragment.shareMessagesIntent(): Intent {
  return inboxViewModel.shareMessages()
}
