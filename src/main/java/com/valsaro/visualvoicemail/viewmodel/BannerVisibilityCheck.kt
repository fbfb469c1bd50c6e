/*
 * Works out the inbox banner state from connectivity and trial availability, and writes it
 * straight into the view model's backing fields. When the device is offline, it only flags the
 * offline state and returns, so the banner fields keep their previous values. When online, the
 * view model's trial check picks a branch: show the banner with its actions enabled, or blank and
 * hide it.
 */
package com.valsaro.visualvoicemail.viewmodel

import android.content.Context
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.account.model.UserStatus
import com.valsaro.visualvoicemail.internet.CheckInternet
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber

class BannerVisibilityCheck(
    private val context: Context,
    private val userStatus: UserStatus,
    private val viewModel: InboxViewModel
) {
    suspend fun run() {
        // The no-internet string is resolved here only so that it appears in the warning log.
        if (!CheckInternet.isOnline(context)) {
            val noInternetMessage = context.getString(R.string.no_internet_connection_message)
            viewModel._isOffLine.postValue(true)
            Timber.tag("InboxViewModel").w(
                "checkBannerVisibility() Offline",
                Jargs.string("ToastText", noInternetMessage)
            )
            return
        }

        Timber.tag("InboxViewModel").d("UserStatus=$userStatus")
        val isTrialAvailable = viewModel.isTrialAvailable(userStatus)
        if (isTrialAvailable) {
            Timber.tag("InboxViewModel").d("Trial available. Displaying Banner")
            viewModel._bannerVisibility.value = true
            viewModel.isBannerAvailable = true
            // This call comes after isBannerAvailable is set to true, so it sees the updated flag.
            viewModel.setBannerVisibility()
            // Banner text and action change only when upgradeEligible is non-null; otherwise the
            // earlier text stays.
            userStatus.upgradeEligible?.let {
                viewModel.setBannerTextAndAction(it, context)
            }
            viewModel._bannerDismissAction.value = context.getString(R.string.banner_dismiss_action)
            viewModel._actionable.value = true
            viewModel._dismissActionable.value = true
        } else {
            Timber.tag("InboxViewModel").d("Banner Not Displayed.")
            viewModel._bannerVisibility.value = false
            viewModel.isBannerAvailable = false
            viewModel._bannerText.value = viewModel.application.getString(R.string.blankText)
            viewModel._bannerAction.value = viewModel.application.getString(R.string.blankText)
            viewModel._bannerDismissAction.value =
                viewModel.application.getString(R.string.blankText)
            viewModel._actionable.value = false
            // Dismiss stays actionable in both branches, while the main action follows trial
            // availability.
            viewModel._dismissActionable.value = true
        }
    }
}
