/*
 * Exposes the main graph's global actions from the greeting confirmation dialog; each function
 * only forwards to the MainNavigationDirections function of the same name, and the private
 * constructor leaves the companion functions as the only entry points.
 */
package com.valsaro.visualvoicemail.view.ui.dialog

import androidx.navigation.NavDirections

import com.valsaro.visualvoicemail.MainNavigationDirections

class GreetingConfrimAlertDialogFragmentDirections private constructor() {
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
