package com.valsaro.visualvoicemail.model.preferences

import com.valsaro.visualvoicemail.account.model.UserStatus

/***
 * Stores the following information
 * [Dismiss count] | [subscription type] | [status]
 * For example - 2||
 * Above string indicates - 2 dismiss count with empty subscription type and status
 * [dismissCount] - 2
 * [subscription type] -
 * [status] -
 */
data class TranscriptBannerState(var bannerState: String = "") {
    private var subscriptionType = ""
    private var status = ""
    private var dismissCount = 0

    init {
        val bannerStateArray = bannerState.split("|")
        // A missing or non-numeric count falls back to 0, so "" and "x|a|b" both give 0.
        dismissCount = bannerStateArray.getOrNull(0)?.toIntOrNull() ?: 0
        subscriptionType = bannerStateArray.getOrNull(1) ?: ""
        status = bannerStateArray.getOrNull(2) ?: ""
    }

    fun incrementBannerDismissCount() {
        this.dismissCount += 1
        // Keeps bannerState in step with the fields, e.g. "2|a|b" becomes "3|a|b".
        this.bannerState = joinValues()
    }

    fun setAccountType(userStatus: UserStatus) {
        // Only the first feature is read; no features gives empty strings.
        val subscriptionType = userStatus.features?.getOrNull(0)?.subscriptionType?.value ?: ""
        val status = userStatus.features?.getOrNull(0)?.status?.value ?: ""

        // Reset dismiss count if either of subscriptionType or status has changed
        if (this.subscriptionType != subscriptionType || this.status != status) {
            dismissCount = 0
        }

        this.subscriptionType = subscriptionType
        this.status = status
        this.bannerState = joinValues()
    }

    private fun joinValues(): String {
        return listOf(dismissCount.toString(), subscriptionType, status).joinToString(separator = "|")
    }

    /**
     * Shown until dismissed three times: counts 0, 1 and 2 show it.
     */
    fun shouldShowBanner(): Boolean {
        return dismissCount < 3
    }
}
