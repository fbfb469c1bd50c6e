/*
 * Describes one message, shared by changed, deleted and notify objects, with its recipients held
 * as a list.
 */
package com.valsaro.visualvoicemail.model.pushNotification

data class Message(
    val messageTime: String,
    val sender: String,
    val objectURL: String,
    val recipients: List<Recipient>,
    val messageID: String,
    val id: String,
    val store: String,
    val direction: String,
    val status: String,
    val pin: String
)
