/*
 * Exposes the main graph's global navigation actions for use from the about screen. Each companion
 * function returns the NavDirections built by MainNavigationDirections unchanged, and the private
 * constructor leaves the companion functions as the only entry point.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import androidx.navigation.NavDirections
import com.valsaro.visualvoicemail.MainNavigationDirections

class AboutFragmentDirections private constructor() {
    companion object {
        fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections =
            MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

        fun actionGlobalNotificationPermissionsFragment(): NavDirections =
            MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

        /**
         * dialogScenario is passed through to the global action as is, with no checking here.
         */
        fun actionGlobalOfflineDialogFragment(
            dialogScenario: Int
        ): NavDirections =
            MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

        fun actionGlobalStorageFullFragment(): NavDirections =
            MainNavigationDirections.actionGlobalStorageFullFragment()
    }
}
