/*
 * Provides the global navigation actions reachable from this dialog. Each one delegates to
 * MainNavigationDirections unchanged, and the private constructor leaves only the companion
 * functions for callers to use.
 */
package com.valsaro.visualvoicemail.view.ui.settings.dialogs

import androidx.navigation.NavDirections

import com.valsaro.visualvoicemail.MainNavigationDirections

class TrialBasicUserDialogFragmentDirections private constructor() {
  companion object {
    fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

    fun actionGlobalNotificationPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

    /**
     * dialogScenario is forwarded as given, with no range check here.
     */
    fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
        MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

    fun actionGlobalStorageFullFragment(): NavDirections =
        MainNavigationDirections.actionGlobalStorageFullFragment()
  }
}
