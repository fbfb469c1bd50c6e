/*
 * Exposes the main graph's global navigation actions under this dialog's name, each forwarding to
 * MainNavigationDirections. The private constructor means it is reached only through its companion
 * functions.
 */
package com.valsaro.visualvoicemail.view.ui.settings.dialogs

import com.valsaro.visualvoicemail.MainNavigationDirections

class AccountSubscriptionUpdatedDialogFragmentDirections private constructor() {
    companion object {
        fun actionGlobalStorageFullFragment() =
            MainNavigationDirections.actionGlobalStorageFullFragment()

        fun actionGlobalNotificationPermissionsFragment() =
            MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

        fun actionGlobalMainMandatoryPermissionsFragment() =
            MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

        /**
         * The dialogScenario value is passed on unchanged.
         */
        fun actionGlobalOfflineDialogFragment(dialogScenario: Int) =
            MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)
    }
}
