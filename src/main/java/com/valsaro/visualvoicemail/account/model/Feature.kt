/*
 * Serializable description of one account feature as returned by the API. Every field is nullable
 * with a null default, so missing JSON keys decode as null rather than failing.
 */
package com.valsaro.visualvoicemail.account.model

import kotlinx.serialization.Serializable

@Serializable
data class Feature(
    val code: String? = null,
    val description: String? = null,
    val subscriptionType: SubscriptionType? = null,
    val updatable: Boolean? = null,
    val trialDaysLeft: Int? = null,
    val status: Status? = null,
    val bundled: Boolean? = null,
    val included_features: List<String>? = null,
) {
    /**
     * Constant names match their value strings.
     */
    enum class Status(val value: String) {
        ACTIVE("ACTIVE"),
        FREE_TRIAL_EXPIRED("FREE_TRIAL_EXPIRED"),
        INACTIVE("INACTIVE"),
    }

    enum class SubscriptionType(val value: String) {
        FREE("FREE"),
        TRIAL("TRIAL"),
        PREMIUM("PREMIUM"),
    }
}
