/*
 * Exposes the navigation graph's global actions from this dialog's destination, each one
 * delegating to MainNavigationDirections and returning the same NavDirections that class builds.
 * The private constructor leaves the companion functions as the only way in.
 */
package com.valsaro.visualvoicemail.view.ui.settings.dialogs

import androidx.navigation.NavDirections
import com.valsaro.visualvoicemail.MainNavigationDirections

public class AccountSubscriptionUpdatingDialogFragmentDirections private constructor() {
  public companion object {
    public fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

    public fun actionGlobalNotificationPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

    /**
     * dialogScenario is passed through unchanged as the offline dialog's argument.
     */
    public fun actionGlobalOfflineDialogFragment(dialogScenario: Int):
        NavDirections = MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

    public fun actionGlobalStorageFullFragment(): NavDirections =
        MainNavigationDirections.actionGlobalStorageFullFragment()
  }
}
