/*
 * Gathers the navigation actions that can be reached from the enhanced caller permissions dialog.
 * Each one forwards to MainNavigationDirections, so they are shared global actions, and this class
 * adds no action of its own.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import androidx.navigation.NavDirections
import com.valsaro.visualvoicemail.MainNavigationDirections

/**
 * The private constructor means the class is only used through its companion functions.
 */
class EnhancedCallerPermissionsDialogFragmentDirections private constructor() {
  companion object {
    fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

    fun actionGlobalNotificationPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

    /**
     * dialogScenario is passed on unchanged.
     */
    fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
        MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

    fun actionGlobalStorageFullFragment(): NavDirections =
        MainNavigationDirections.actionGlobalStorageFullFragment()
  }
}
