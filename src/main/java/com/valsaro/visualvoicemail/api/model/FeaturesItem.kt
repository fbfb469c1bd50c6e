/*
 * Describes one feature entry read through Gson's SerializedName mapping, where the
 * bundled_features key fills bundledFeatures.
 */
package com.valsaro.visualvoicemail.api.model

import com.google.gson.annotations.SerializedName

/**
 * Only bundledFeatures has no default, so every caller must pass it, possibly null.
 */
data class FeaturesItem(
    @SerializedName("bundled_features")
    val bundledFeatures: List<String>?,
    @SerializedName("code")
    val code: String = "",
    @SerializedName("bundled")
    val bundled: Boolean = false,
    @SerializedName("subscriptionType")
    val subscriptionType: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("updatable")
    val updatable: Boolean = false,
    @SerializedName("trialDaysLeft")
    val trialDaysLeft: Int = 0,
    @SerializedName("status")
    val status: String = ""
)
