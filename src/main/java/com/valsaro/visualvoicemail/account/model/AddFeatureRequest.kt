/*
 * Request body for addFeature, pairing a feature code with its subscription tier.
 */
package com.valsaro.visualvoicemail.account.model

data class AddFeatureRequest(
    val featureCode: String,
    val subscriptionType: SubscriptionType,
) {
    enum class SubscriptionType(val value: String) {
        FREE("FREE"),
        TRIAL("TRIAL"),
        PREMIUM("PREMIUM"),
    }
}
