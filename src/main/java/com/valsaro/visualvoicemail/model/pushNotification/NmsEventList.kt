/*
 * Wraps the list of events delivered by one push notification.
 */
package com.valsaro.visualvoicemail.model.pushNotification

data class NmsEventList(
    val nmsEvent: List<NmsEvent>
)
