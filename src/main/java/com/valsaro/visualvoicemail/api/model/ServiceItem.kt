package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName

/**
 * Holds a service name and fingerprint under hyphenated JSON keys; both are read-only and default
 * to empty strings.
 */
data class ServiceItem(
    @field:SerializedName("service-name")
    val serviceName: String = "",
    @field:SerializedName("service-fingerprint")
    val serviceFingerprint: String = ""
)
