/*
 * Wraps a nullable list of supported features, defaulting to null.
 */
package com.valsaro.visualvoicemail.account.model

data class SupportedFeaturesResponse(
    val features: List<SupportedFeature>? = null,
)
