/*
 * Carries a deleted object's resource URL and its message.
 */
package com.valsaro.visualvoicemail.model.pushNotification

data class DeletedObject(
    val resourceURL: String,
    val message: Message
)
