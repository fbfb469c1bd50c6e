/*
 * Gives the message delete dialog access to the app-wide navigation actions by forwarding each
 * call to MainNavigationDirections and returning its NavDirections unchanged. The private
 * constructor means only the companion functions are used.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import androidx.navigation.NavDirections
import com.valsaro.visualvoicemail.MainNavigationDirections

class MessageDeleteDialogFragmentDirections private constructor() {
    companion object {
        fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections =
                MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

        fun actionGlobalNotificationPermissionsFragment(): NavDirections =
                MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

        /**
         * dialogScenario is passed through as is.
         */
        fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
                MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

        fun actionGlobalStorageFullFragment(): NavDirections =
                MainNavigationDirections.actionGlobalStorageFullFragment()
    }
}
