/*
 * Wraps the list of flag strings attached to a changed object.
 */
package com.valsaro.visualvoicemail.model.pushNotification

data class Flags(
    val flag: List<String>
)
