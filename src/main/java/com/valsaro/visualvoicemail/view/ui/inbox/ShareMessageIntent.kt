package com.valsaro.visualvoicemail.view.ui.inbox

import android.content.Intent

import com.valsaro.visualvoicemail.data.model.Message

import kotlinx.coroutines.CoroutineScope

// Coroutine block that builds the share intent for the given message.
internal fun InboxDetailPagerFragment.shareMessageIntent(message: Message): suspend CoroutineScope.() -> Intent? = {
    inboxViewModel.shareMessage(message.id)
}
