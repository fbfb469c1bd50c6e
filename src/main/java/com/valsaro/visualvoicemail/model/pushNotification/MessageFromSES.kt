/*
 * Holds a subscription status notice; every field is nullable, so JSON keys that are absent leave
 * their property null.
 */
package com.valsaro.visualvoicemail.model.pushNotification

import com.google.gson.annotations.SerializedName

data class MessageFromSES(
    @SerializedName("transaction-id") val transactionId: String?,
    @SerializedName("service-name") val serviceName: String?,
    val reason: String?,
    @SerializedName("device-name") val deviceName: String?,
    @SerializedName("subscription-status") val subscriptionStatus: String?,
    @SerializedName("condition-type") val conditionType: String?,
    val imsi: String?,
    val msisdn: String?,
    @SerializedName("device-id") val deviceId: String?
)
