/*
 * Gives the basic upgrade banner the main graph's global navigation actions. Each companion
 * function forwards the call unchanged to MainNavigationDirections and returns its result.
 */
package com.valsaro.visualvoicemail.view.ui.account.banner

import androidx.navigation.NavDirections
import com.valsaro.visualvoicemail.MainNavigationDirections

/**
 * The private constructor stops outside code from creating instances, so callers use only the
 * companion functions.
 */
class BannerBasicUpgradeFragmentDirections private constructor() {
  companion object {
    fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

    fun actionGlobalNotificationPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

    fun actionGlobalOfflineDialogFragment(
      dialogScenario: Int
    ): NavDirections = MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

    fun actionGlobalStorageFullFragment(): NavDirections =
        MainNavigationDirections.actionGlobalStorageFullFragment()
  }
}
