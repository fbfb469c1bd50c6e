/*
 * Groups a response code, message id, instance token and service instance under hyphenated JSON
 * keys; the two ints default to 0, but instanceToken and serviceInstance have no default and must
 * be supplied.
 */
package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName

data class ServiceInstanceMessage(
    @field:SerializedName("response-code")
    var responseCode: Int = 0,

    @field:SerializedName("message-id")
    var messageId: Int = 0,

    @field:SerializedName("instance-token")
    var instanceToken: InstanceToken,

    @field:SerializedName("service-instance")
    var serviceInstance: ServiceInstance

)
