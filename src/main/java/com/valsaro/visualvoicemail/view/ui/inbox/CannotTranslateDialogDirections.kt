/*
 * Exposes the four global navigation actions of MainNavigationDirections under this dialog's name.
 * Each method forwards its call unchanged and returns the resulting NavDirections. The private
 * constructor leaves the companion as the only way to use it.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import androidx.navigation.NavDirections

class CannotTranslateDialogDirections private constructor() {
    companion object {
        fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections =
            com.valsaro.visualvoicemail.MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

        fun actionGlobalNotificationPermissionsFragment(): NavDirections =
            com.valsaro.visualvoicemail.MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

        /**
         * dialogScenario is passed through as given and is not checked here.
         */
        fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
            com.valsaro.visualvoicemail.MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

        fun actionGlobalStorageFullFragment(): NavDirections =
            com.valsaro.visualvoicemail.MainNavigationDirections.actionGlobalStorageFullFragment()
    }
}
