/*
 * Has the shape of ServiceInstanceMessage without the service instance: response-code and
 * message-id default to 0, and instance-token must be given.
 */
package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName

data class ServiceInstanceToken(
    @field:SerializedName("response-code")
    var responseCode: Int = 0,

    @field:SerializedName("message-id")
    var messageId: Int = 0,

    @field:SerializedName("instance-token")
    var instanceToken: InstanceToken
)
