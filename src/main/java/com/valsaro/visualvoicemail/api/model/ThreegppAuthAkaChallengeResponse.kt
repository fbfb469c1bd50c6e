/*
 * Models the JSON object that answers an AKA challenge; it has the same fields as
 * ThreegppAuthAkaImsi plus aka-challenge-rsp, each mapped by Gson through SerializedName.
 */
package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName

data class ThreegppAuthAkaChallengeResponse(
    @SerializedName("os-type")
    var osType: Int = 0,
    @SerializedName("method")
    var method: String = "",
    @SerializedName("aka-challenge-rsp")
    var akaChallengeRsp: String = "",
    @SerializedName("device-type")
    var deviceType: Int = 0,
    @SerializedName("message-id")
    var messageId: Int = 0,
    @SerializedName("imsi-eap")
    var imsiEap: String = "",
    @SerializedName("device-id")
    var deviceId: String = ""
)
