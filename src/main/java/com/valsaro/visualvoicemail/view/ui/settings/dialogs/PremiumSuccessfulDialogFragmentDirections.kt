/*
 * Lets code navigate from the premium success dialog through the app-wide actions. Each function
 * forwards to the matching MainNavigationDirections call and returns that NavDirections unchanged.
 * The private constructor prevents instances, so callers use only the companion functions.
 */
package com.valsaro.visualvoicemail.view.ui.settings.dialogs

import androidx.navigation.NavDirections

import com.valsaro.visualvoicemail.MainNavigationDirections

class PremiumSuccessfulDialogFragmentDirections private constructor() {
  companion object {
    fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

    fun actionGlobalNotificationPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

    /**
     * dialogScenario is forwarded without any check.
     */
    fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
        MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

    fun actionGlobalStorageFullFragment(): NavDirections =
        MainNavigationDirections.actionGlobalStorageFullFragment()
  }
}
