/*
 * Read-only Gson model: Kotlin callers must pass features, which lacks a default, while the other
 * fields have defaults.
 */
package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName

data class UserStatus (

    @SerializedName("features") val features: List<FeaturesItem>?,
    @SerializedName("customerType") val customerType: Int = 0,
    @SerializedName("upgradeEligible") val upgradeEligible: Boolean = false,

)
