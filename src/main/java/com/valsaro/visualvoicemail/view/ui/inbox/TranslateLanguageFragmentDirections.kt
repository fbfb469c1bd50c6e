/*
 * Lets this screen reach the app-wide navigation actions by forwarding each call to
 * MainNavigationDirections. It holds no state, and its private constructor means only the
 * companion functions are used.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import androidx.navigation.NavDirections
import com.valsaro.visualvoicemail.MainNavigationDirections

class TranslateLanguageFragmentDirections private constructor() {
  companion object {
    fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

    fun actionGlobalNotificationPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

    /**
     * dialogScenario is passed through unchanged to the global action.
     */
    fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
        MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

    fun actionGlobalStorageFullFragment(): NavDirections =
        MainNavigationDirections.actionGlobalStorageFullFragment()
  }
}
