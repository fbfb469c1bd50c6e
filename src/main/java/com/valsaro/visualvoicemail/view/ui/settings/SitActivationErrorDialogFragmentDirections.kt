/*
 * Lists the navigation actions reachable from the sit activation error dialog: only the four
 * global actions, each forwarded to MainNavigationDirections with its arguments unchanged.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import androidx.navigation.NavDirections

import com.valsaro.visualvoicemail.MainNavigationDirections

class SitActivationErrorDialogFragmentDirections private constructor() {
    public companion object {
        public fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections =
                MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

        public fun actionGlobalNotificationPermissionsFragment(): NavDirections =
                MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

        /**
         * The dialogScenario integer is passed through as is; no range is checked here.
         */
        public fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
                MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

        public fun actionGlobalStorageFullFragment(): NavDirections =
                MainNavigationDirections.actionGlobalStorageFullFragment()
    }
}
