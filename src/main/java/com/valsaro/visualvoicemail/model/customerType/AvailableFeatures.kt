package com.valsaro.visualvoicemail.model.customerType

/**
 * Feature Class used to identify available features on Application
 *
 * ECI=Enable CallerId
 * V2T=Voice to Text
 */
class AvailableFeatures (
    /**
     * Inbox flag used to allow user to view list of messages in Inbox
     */
    var inbox: Boolean,
    /**
     * Greetings flag used to allow user to update greetings on application
     */
    var greetings: Boolean,
    /**
     * Enable CallerId flag used to allow user to enable Caller ID on application
     */
    var eci: Boolean,
    /**
     * Account flag is used to provide user to view "Account" on application
     */
    var account: Boolean,
    /**
     * Voice to Text flag is used to provide user to view overall message including transcription text.
     */
    var v2tSettings: Boolean
)
