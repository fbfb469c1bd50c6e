/*
 * Carries the message of a notify event, with no other fields.
 */
package com.valsaro.visualvoicemail.model.pushNotification

data class NotifyObject(
    val message: Message
)
