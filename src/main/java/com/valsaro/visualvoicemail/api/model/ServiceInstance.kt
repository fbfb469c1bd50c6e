/*
 * Maps the hyphenated JSON keys service-name and service-instance-id, plus msisdn, onto mutable
 * strings that each default to an empty string.
 */
package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName

data class ServiceInstance(
    @field:SerializedName("service-name")
    var serviceName: String = "",

    @field:SerializedName("service-instance-id")
    var serviceInstanceId: String = "",

    @field:SerializedName("msisdn")
    var msisdn: String = ""
)
