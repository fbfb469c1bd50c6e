/*
 * Carries a changed object's folder, resource URL, correlation ID, optional flags and message.
 */
package com.valsaro.visualvoicemail.model.pushNotification

data class ChangedObject(
    val parentFolder: String,
    val resourceURL: String,
    val flags: Flags?,
    val correlationID: String,
    val message: Message
)
