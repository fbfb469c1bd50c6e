/*
 * Gson-mapped message with a method, a numeric message id and a device id, read from hyphenated
 * keys and defaulting to empty or zero.
 */
package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName

data class MSISDNMessageObject(
    @SerializedName("method")
    var method: String = "",
    @SerializedName("message-id")
    var messageId: Int = 0,
    @SerializedName("device-id")
    var deviceId: String = ""
)
