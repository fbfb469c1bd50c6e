/*
 * Builds the navigation directions available from the language settings screen. The only local
 * action goes to the app-language screen, and the remaining functions forward to the global
 * actions in MainNavigationDirections. The private constructor leaves only the companion functions
 * usable, and each returns a NavDirections for NavController.navigate.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valsaro.visualvoicemail.MainNavigationDirections
import com.valsaro.visualvoicemail.R

class LanguageSettingsFragmentDirections private constructor() {
  companion object {
    /**
     * ActionOnlyNavDirections carries just the action id with no argument bundle.
     */
    fun actionLanguageSettingsFragmentToAppLanguageFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_languageSettingsFragment_to_appLanguageFragment)

    fun actionGlobalNotificationPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

    fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

    fun actionGlobalStorageFullFragment(): NavDirections =
        MainNavigationDirections.actionGlobalStorageFullFragment()

    /**
     * dialogScenario is passed through unchanged to the global action.
     */
    fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
        MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)
  }
}
