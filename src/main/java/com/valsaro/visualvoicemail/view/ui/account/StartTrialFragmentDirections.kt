/*
 * Exposes the app's global navigation actions under this fragment's name, with each function
 * forwarding to the matching MainNavigationDirections action. The private constructor leaves the
 * companion functions as the only way to use it.
 */
package com.valsaro.visualvoicemail.view.ui.account

import androidx.navigation.NavDirections
import com.valsaro.visualvoicemail.MainNavigationDirections

class StartTrialFragmentDirections private constructor() {
  companion object {
    fun actionGlobalMainMandatoryPermissionsFragment():
        NavDirections = MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

    fun actionGlobalNotificationPermissionsFragment():
        NavDirections = MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

    /**
     * dialogScenario is passed to the offline dialog action unchanged.
     */
    fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
        MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

    fun actionGlobalStorageFullFragment(): NavDirections =
        MainNavigationDirections.actionGlobalStorageFullFragment()
  }
}
