/*
 * Describes a user's customer type, status, flags and feature list, all nullable and serializable
 * with kotlinx.serialization.
 */
package com.valsaro.visualvoicemail.account.model

import kotlinx.serialization.Serializable

@Serializable
data class UserStatus (
    val customerType: Int? = null,
    val customerStatus: CustomerStatus? = null,
    val isPAH: Boolean? = null,
    val upgradeEligible: Boolean? = null,
    val features: List<Feature>? = null
) {

    /**
     * Each constant's string value equals its own name.
     */
    enum class CustomerStatus(val value: String) {
        A("A"),

        S("S"),

        C("C"),

        O("O");
    }

    /**
     * Groups four account flags, each false unless set.
     */
    data class AccountType(
        val isPremiumUser: Boolean = false,
        val isNonPAHUser: Boolean = false,
        val isTrailEligibleUser: Boolean = false,
        val isPrepaidUser: Boolean = false,
    )
}
