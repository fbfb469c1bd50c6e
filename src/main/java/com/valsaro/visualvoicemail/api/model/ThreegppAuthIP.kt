/*
 * Holds values Gson maps to hyphenated JSON keys; each field defaults to zero or empty, so
 * instances can be filled later.
 */
package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName

data class ThreegppAuthIP (

    @SerializedName("os-type") var osType: Int = 0,
    @SerializedName("method") var method: String = "",
    @SerializedName("device-type") var deviceType: Int = 0,
    @SerializedName("message-id") var messageId: Int = 0,
    @SerializedName("device-id") var deviceId: String = ""

)
