package com.valsaro.visualvoicemail.model.inbox

import com.valsaro.visualvoicemail.data.model.Message

/**
 * This model represents the contact information of an updated inbox item.
 *
 * @param isContactPermissionGranted True if the contacts permission is granted.
 * @param message The message of the inbox item that was updated.
 * @param contactName The contact name of the inbox item that was updated.
 */
data class ContactDetailsUpdate(val isContactPermissionGranted: Boolean?, val message: Message?, val contactName: String?)
