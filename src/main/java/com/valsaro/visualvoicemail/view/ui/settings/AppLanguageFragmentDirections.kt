/*
 * Gives this screen the app's global navigation actions by forwarding each call to
 * MainNavigationDirections, so each method returns the NavDirections the main graph builds.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import androidx.navigation.NavDirections
import com.valsaro.visualvoicemail.MainNavigationDirections

/**
 * The private constructor means callers use only the companion functions and never an instance.
 */
class AppLanguageFragmentDirections private constructor() {
    companion object {
        fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
            MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

        fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections =
            MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

        fun actionGlobalNotificationPermissionsFragment(): NavDirections =
            MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

        fun actionGlobalStorageFullFragment(): NavDirections =
            MainNavigationDirections.actionGlobalStorageFullFragment()
    }
}
