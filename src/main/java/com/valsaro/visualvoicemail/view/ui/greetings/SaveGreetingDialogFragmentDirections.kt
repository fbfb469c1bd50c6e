/*
 * Gives this dialog its own entry point to the four global actions defined in
 * MainNavigationDirections: notification permissions, mandatory permissions, offline dialog and
 * storage full. Every function delegates one-to-one and forwards dialogScenario unchanged for the
 * offline dialog. Changing a target therefore means changing MainNavigationDirections.
 */
package com.valsaro.visualvoicemail.view.ui.greetings

import androidx.navigation.NavDirections
import com.valsaro.visualvoicemail.MainNavigationDirections

class SaveGreetingDialogFragmentDirections private constructor() {
    companion object {
        fun actionGlobalNotificationPermissionsFragment(): NavDirections =
            MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

        fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections =
            MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

        fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
            MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

        fun actionGlobalStorageFullFragment(): NavDirections =
            MainNavigationDirections.actionGlobalStorageFullFragment()
    }
}
