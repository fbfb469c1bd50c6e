package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.account.model.UserStatus

/**
 * Combines the account status and trial availability into a pair.
 */
class StatusAndTrialPair {
    /**
     * Suspends on nothing; returns the inputs as first and second.
     */
    suspend operator fun invoke(
        userStatus: UserStatus,
        trialAvailable: Boolean
    ): Pair<UserStatus, Boolean> =
        Pair(userStatus, trialAvailable)
}
