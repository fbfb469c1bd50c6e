/*
 * Gives this dialog access to the main graph's global actions. Each companion function forwards to
 * MainNavigationDirections and returns its NavDirections for a NavController to navigate with.
 */
package com.valsaro.visualvoicemail.view.ui.setup

import androidx.navigation.NavDirections
import com.valsaro.visualvoicemail.MainNavigationDirections

class SitRefreshErrorDialogFragmentDirections private constructor() {
  companion object {
    public fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

    public fun actionGlobalNotificationPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

    /**
     * dialogScenario has no default here and is passed through unchanged.
     */
    public fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
        MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

    public fun actionGlobalStorageFullFragment(): NavDirections =
        MainNavigationDirections.actionGlobalStorageFullFragment()
  }
}
