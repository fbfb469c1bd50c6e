/*
 * Passes one status-and-trial pair to the view model in three ordered steps: account status,
 * banner visibility with the trial flag as premiumBanner, then the transcript banner.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.account.model.UserStatus

/** Consumes the pair of account status and trial availability. */
class StatusPairConsumer(private val viewModel: InboxViewModel) {
    suspend operator fun invoke(pair: Pair<UserStatus, Boolean>) {
        viewModel.retrieveAccountStatus(pair.first)
        viewModel.bannerVisibilityWithMVNOCheck(
            userStatus = pair.first,
            premiumBanner = pair.second
        )
        viewModel.setTranscriptBanner(pair.first)
    }
}
