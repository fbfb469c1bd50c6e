/*
 * Gives this dialog the app-wide navigation actions by handing each call on to
 * MainNavigationDirections, so it returns the same NavDirections the main graph defines.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import androidx.navigation.NavDirections
import com.valsaro.visualvoicemail.MainNavigationDirections

/**
 * The private constructor means these actions are reached only through the companion object.
 */
class PinChangeFailDialogFragmentDirections private constructor() {
    companion object {
        fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections = MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

        fun actionGlobalNotificationPermissionsFragment(): NavDirections = MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

        /**
         * dialogScenario is passed on unchanged to the offline dialog's action.
         */
        fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections = MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

        fun actionGlobalStorageFullFragment(): NavDirections = MainNavigationDirections.actionGlobalStorageFullFragment()
    }
}
