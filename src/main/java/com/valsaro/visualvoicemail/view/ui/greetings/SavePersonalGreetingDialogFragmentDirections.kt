/*
 * Gives this dialog access to the app-wide navigation actions. Each function delegates to
 * MainNavigationDirections and returns its NavDirections. The private constructor leaves only the
 * companion functions usable.
 */
package com.valsaro.visualvoicemail.view.ui.greetings

import androidx.navigation.NavDirections

import com.valsaro.visualvoicemail.MainNavigationDirections

class SavePersonalGreetingDialogFragmentDirections private constructor() {
  companion object {
    /**
     * The dialogScenario value is passed through unchanged to the global offline dialog action.
     */
    fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
        MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

    fun actionGlobalStorageFullFragment(): NavDirections = MainNavigationDirections.actionGlobalStorageFullFragment()

    fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

    fun actionGlobalNotificationPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalNotificationPermissionsFragment()
  }
}
