/*
 * Lists the navigation actions for the email settings screen: only four global actions, each
 * delegating unchanged to MainNavigationDirections, with no local action defined here and no
 * instances possible.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import androidx.navigation.NavDirections

import com.valsaro.visualvoicemail.MainNavigationDirections

class EmailSettingsFragmentDirections private constructor() {
  companion object {
    fun actionGlobalNotificationPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

    fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

    /**
     * Passes dialogScenario through unchanged to the global action.
     */
    fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
        MainNavigationDirections.actionGlobalOfflineDialogFragment(
      dialogScenario)

    fun actionGlobalStorageFullFragment(): NavDirections =
        MainNavigationDirections.actionGlobalStorageFullFragment()
  }
}
