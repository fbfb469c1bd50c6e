/*
 * Lists the navigation actions from the enhanced caller info screen. Four global actions delegate
 * unchanged to MainNavigationDirections, and one local action leads to the enhanced caller
 * permissions dialog. The private constructor limits use to the companion functions.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.valsaro.visualvoicemail.MainNavigationDirections
import com.valsaro.visualvoicemail.R

class EnhancedCallerInfoFragmentDirections private constructor() {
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

    /**
     * Builds an argument-free action from its resource id alone, unlike the global actions, which
     * come from MainNavigationDirections.
     */
    fun actionEnhancedCallerInfoFragmentToEnhancedCallerPermissionsDialogFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_enhancedCallerInfoFragment_to_enhancedCallerPermissionsDialogFragment)
  }
}
