/*
 * Gson-mapped service instance token and its expiration time, read from hyphenated JSON keys; both
 * fields default to empty strings.
 */
package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName

data class InstanceToken(
    @SerializedName("expiration-time")
    var expirationTime: String = "",
    @SerializedName("service-instance-token")
    var serviceInstanceToken: String = ""
)
