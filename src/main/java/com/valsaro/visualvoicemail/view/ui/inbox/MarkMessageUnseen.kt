package com.valsaro.visualvoicemail.view.ui.inbox

import com.valsaro.visualvoicemail.data.model.Message

import kotlinx.coroutines.CoroutineScope

// Coroutine block that marks the given message as unseen.
fun InboxDetailPagerFragment.markMessageUnseen(message: Message): suspend CoroutineScope.() -> Unit = {
    inboxViewModel.setMessageUnseen(message.id)
}
