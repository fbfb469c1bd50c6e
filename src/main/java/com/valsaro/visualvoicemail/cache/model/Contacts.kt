/*
 * Holds a contact's id, number, name and Uri, which can be set from outside only through
 * createContact.
 */
package com.valsaro.visualvoicemail.cache.model

import android.net.Uri

class Contacts(
    contactId: String,
    msisdn: String,
    contactName: String,
    contactUri: Uri
) {

    var contactId: String
        private set
    var msisdn: String
        private set
    var contactName: String
        private set
    var contactUri: Uri
        private set

    init {
        this.contactId = contactId
        this.msisdn = msisdn
        this.contactName = contactName
        this.contactUri = contactUri
    }

    /**
     * Overwrites all four fields in place, so every holder of this instance, including
     * ContactsCache if it is stored there, sees the new values.
     */
    fun createContact(contactId: String, msisdn: String, contactName: String, contactUri: Uri) {
        this.contactId = contactId
        this.msisdn = msisdn
        this.contactName = contactName
        this.contactUri = contactUri
    }
}
