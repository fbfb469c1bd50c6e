/*
 * Gives the account verify dialog the main graph's global actions. Each companion function only
 * delegates to MainNavigationDirections, and the private constructor means the class is used only
 * through its companion.
 */
package com.valsaro.visualvoicemail.view.ui.account

import androidx.navigation.NavDirections

import com.valsaro.visualvoicemail.MainNavigationDirections

class AccountVerifyDialogFragmentDirections private constructor() {
  companion object {
    fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections = MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

    fun actionGlobalNotificationPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

    /**
     * The dialogScenario value is passed on unchanged.
     */
    fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
        MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

    fun actionGlobalStorageFullFragment(): NavDirections = MainNavigationDirections.actionGlobalStorageFullFragment()
  }
}
