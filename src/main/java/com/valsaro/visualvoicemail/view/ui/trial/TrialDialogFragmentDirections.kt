/*
 * Re-exports the graph's global actions for this dialog, with each function forwarding to
 * MainNavigationDirections; the companion is the only way in.
 */
package com.valsaro.visualvoicemail.view.ui.trial

import com.valsaro.visualvoicemail.MainNavigationDirections

class TrialDialogFragmentDirections private constructor() {
    companion object {
        fun actionGlobalMainMandatoryPermissionsFragment() =
            MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

        fun actionGlobalNotificationPermissionsFragment() =
            MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

        fun actionGlobalOfflineDialogFragment(dialogScenario: Int) =
            MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

        fun actionGlobalStorageFullFragment() =
            MainNavigationDirections.actionGlobalStorageFullFragment()
    }
}
