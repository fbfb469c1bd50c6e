/*
 * Holds one push notification recipient, given only by its uri.
 */
package com.valsaro.visualvoicemail.model.pushNotification

data class Recipient(val uri: String)
