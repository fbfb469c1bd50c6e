/*
 * Describes one supported feature: code, description, subscription types, bundling and included
 * features, all nullable and defaulting to null.
 */
package com.valsaro.visualvoicemail.account.model

data class SupportedFeature(
    val code: String? = null,
    val description: String? = null,
    val supportedSubscriptionTypes: List<String>? =null,
    val bundled: Boolean? =null,
    val included_features: List<String>? = null
)
