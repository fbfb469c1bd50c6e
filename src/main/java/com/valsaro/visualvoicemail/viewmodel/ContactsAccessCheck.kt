/*
 * Asks a ContactsManager built on the view model's preferences whether contacts are accessible,
 * then emits the result on the view model's contact-access stream; emit suspends.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.ContactsManager

class ContactsAccessCheck(private val viewModel: InboxViewModel) {
    suspend fun run() {
        Timber.d("checkContactsAccess")
        val contactsManager = ContactsManager(viewModel.prefs)
        val result = contactsManager.checkContactsAccess(viewModel.application.applicationContext)
        viewModel._checkContactAccess.emit(result)
    }
}
