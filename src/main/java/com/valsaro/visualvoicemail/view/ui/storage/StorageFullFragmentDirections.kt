/*
 * Exposes the four global actions available from the storage-full dialog by forwarding to
 * MainNavigationDirections. Only the offline dialog action takes an argument, and its
 * dialogScenario passes through unchanged.
 */
package com.valsaro.visualvoicemail.view.ui.storage

import com.valsaro.visualvoicemail.MainNavigationDirections

class StorageFullFragmentDirections private constructor() {
    companion object {
        fun actionGlobalStorageFullFragment() =
            MainNavigationDirections.actionGlobalStorageFullFragment()

        fun actionGlobalNotificationPermissionsFragment() =
            MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

        fun actionGlobalMainMandatoryPermissionsFragment() =
            MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

        fun actionGlobalOfflineDialogFragment(dialogScenario: Int) =
            MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)
    }
}
