/*
 * Lists the navigation actions reachable from the change-PIN screen. Four global actions delegate
 * unchanged to MainNavigationDirections, and one local action opens the PIN change failure dialog.
 * The private constructor means callers use only the companion functions.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.valsaro.visualvoicemail.MainNavigationDirections
import com.valsaro.visualvoicemail.R

class ChangeVmPinFragmentDirections private constructor() {
  companion object {
    fun actionGlobalNotificationPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

    fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

    /**
     * Passes dialogScenario through unchanged.
     */
    fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
        MainNavigationDirections.actionGlobalOfflineDialogFragment(
      dialogScenario)

    fun actionGlobalStorageFullFragment(): NavDirections =
        MainNavigationDirections.actionGlobalStorageFullFragment()

    /**
     * Carries no arguments; the fragment calls it only after checking that its own destination is
     * current.
     */
    fun actionChangeVmPinFragmentToPinChangeFailDialogFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_changeVmPinFragment_to_pinChangeFailDialogFragment)
  }
}
