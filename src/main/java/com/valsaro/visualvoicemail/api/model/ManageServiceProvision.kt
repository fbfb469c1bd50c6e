/*
 * Describes a service provisioning request body, with Gson mapping each property to its hyphenated
 * JSON key.
 */
package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName

/**
 * Only serviceItem has no default, so callers must pass it when constructing.
 */
data class ManageServiceProvision(
    @SerializedName("method")
    var method: String = "",
    @SerializedName("message-id")
    var messageId: Int = 0,
    @SerializedName("service-item")
    var serviceItem: ServiceItem,
    @SerializedName("operation")
    var operation: Int = 0,
    @SerializedName("device-id")
    var deviceId: String = ""
)
