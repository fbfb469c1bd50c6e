/*
 * Supplies typed NavDirections for leaving the account screen. Two are action-only directions for
 * this fragment's own actions, and four pass straight through to the global actions in
 * MainNavigationDirections. Only the offline dialog direction takes an argument, an Int scenario,
 * which it forwards unchanged.
 */
package com.valsaro.visualvoicemail.view.ui.account

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valsaro.visualvoicemail.MainNavigationDirections
import com.valsaro.visualvoicemail.R

/**
 * The private constructor leaves the companion functions as the only way to use this class.
 */
class AccountMainFragmentDirections private constructor() {
  companion object {
    fun actionAccountFragmentToAccountVerifyDialogFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_accountFragment_to_accountVerifyDialogFragment)

    fun actionAccountFragmentToAccountSuccessDialogFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_accountFragment_to_accountSuccessDialogFragment)

    fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

    fun actionGlobalNotificationPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

    fun actionGlobalStorageFullFragment(): NavDirections =
        MainNavigationDirections.actionGlobalStorageFullFragment()

    fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
        MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)
  }
}
