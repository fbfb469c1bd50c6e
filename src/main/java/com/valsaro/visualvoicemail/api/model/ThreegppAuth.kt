/*
 * Models a 3GPP authentication JSON object; Gson reads and writes each property under its
 * hyphenated SerializedName key, not the Kotlin name.
 */
package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-arg constructor.
 */
data class ThreegppAuth(
    @SerializedName("os-type")
    var osType: Int = 0,
    @SerializedName("method")
    var method: String = "",
    @SerializedName("device-type")
    var deviceType: Int = 0,
    @SerializedName("message-id")
    var messageId: Int = 0,
    @SerializedName("aka-token")
    var akaToken: String = "",
    @SerializedName("imsi-eap")
    var imsiEap: String = "",
    @SerializedName("device-id")
    var deviceId: String = ""
)
