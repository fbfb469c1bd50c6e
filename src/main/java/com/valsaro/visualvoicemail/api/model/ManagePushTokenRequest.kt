/*
 * Holds a push-token management request, with Gson mapping each property to a hyphenated JSON key
 * such as "push-token".
 */
package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to an empty string or zero, so an unset instance still has non-null values
 * for Gson to write.
 */
data class ManagePushTokenRequest(
    @SerializedName("service-name")
    var serviceName: String = "",
    @SerializedName("method")
    var method: String = "",
    @SerializedName("message-id")
    var messageId: Int = 0,
    @SerializedName("client-id")
    var clientId: String = "",
    @SerializedName("msisdn")
    var msisdn: String = "",
    @SerializedName("operation")
    var operation: Int = 0,
    @SerializedName("device-id")
    var deviceId: String = "",
    @SerializedName("push-token")
    var pushToken: String = ""
)
