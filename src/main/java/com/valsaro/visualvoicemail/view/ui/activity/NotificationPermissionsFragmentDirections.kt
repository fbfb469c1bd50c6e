/*
 * Offers the same four global actions as the mandatory-permissions directions, each forwarded
 * unchanged to MainNavigationDirections; the private constructor leaves only the companion usable.
 */
package com.valsaro.visualvoicemail.view.ui.activity

import androidx.navigation.NavDirections

import com.valsaro.visualvoicemail.MainNavigationDirections

class NotificationPermissionsFragmentDirections private constructor() {
  companion object {
    fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections = MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

    fun actionGlobalNotificationPermissionsFragment(): NavDirections = MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

    fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections = MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

    fun actionGlobalStorageFullFragment(): NavDirections = MainNavigationDirections.actionGlobalStorageFullFragment()
  }
}
