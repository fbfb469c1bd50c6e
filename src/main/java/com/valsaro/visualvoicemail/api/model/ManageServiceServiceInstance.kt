/*
 * Models a service-instance request body that carries both a ServiceItem and a ServiceInstance
 * alongside method, message id, operation and device id.
 */
package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName

/**
 * The serviceItem and serviceInstance properties have no defaults and must be passed in, while the
 * other properties default to empty or zero.
 */
data class ManageServiceServiceInstance(
    @SerializedName("method")
    var method: String = "",
    @SerializedName("message-id")
    var messageId: Int = 0,
    @SerializedName("service-item")
    var serviceItem: ServiceItem,
    @SerializedName("service-instance")
    var serviceInstance: ServiceInstance,
    @SerializedName("operation")
    var operation: Int = 0,
    @SerializedName("device-id")
    var deviceId: String = ""
)
