/*
 * Exposes the main graph's global actions from the failure dialog; each function forwards to the
 * MainNavigationDirections function of the same name, the offline action passing dialogScenario
 * unchanged, and the private constructor leaves the companion as the only entry point.
 */
package com.valsaro.visualvoicemail.view.ui.dialog

import androidx.navigation.NavDirections

import com.valsaro.visualvoicemail.MainNavigationDirections

class SitRefreshFailureDialogFragmentDirections private constructor() {
    companion object {
        fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections =
                MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

        fun actionGlobalNotificationPermissionsFragment(): NavDirections =
                MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

        fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
                MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

        fun actionGlobalStorageFullFragment(): NavDirections =
                MainNavigationDirections.actionGlobalStorageFullFragment()
    }
}
