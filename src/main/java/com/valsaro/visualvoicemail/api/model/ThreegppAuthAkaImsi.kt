/*
 * Models an AKA authentication JSON object that carries imsi-eap and device fields but no token or
 * challenge response.
 */
package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName

data class ThreegppAuthAkaImsi(
    @SerializedName("os-type")
    var osType: Int = 0,
    @SerializedName("method")
    var method: String = "",
    @SerializedName("device-type")
    var deviceType: Int = 0,
    @SerializedName("message-id")
    var messageId: Int = 0,
    @SerializedName("imsi-eap")
    var imsiEap: String = "",
    @SerializedName("device-id")
    var deviceId: String = ""
)
