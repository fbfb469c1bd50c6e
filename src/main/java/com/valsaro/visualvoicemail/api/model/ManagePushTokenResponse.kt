/*
 * Carries a numeric response code and a message id, read by Gson from hyphenated JSON keys.
 */
package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName

data class ManagePushTokenResponse(
    @SerializedName("response-code")
    var responseCode: Int = 0,
    @SerializedName("message-id")
    var messageId: Int = 0
)
