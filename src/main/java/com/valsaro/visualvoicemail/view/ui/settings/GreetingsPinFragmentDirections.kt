/*
 * Lists the navigation actions out of the greetings and PIN screen. It has two actions of its own,
 * to change the voicemail PIN and to open the greetings screen, and both carry no arguments. The
 * remaining four forward to the global actions in MainNavigationDirections.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valsaro.visualvoicemail.MainNavigationDirections
import com.valsaro.visualvoicemail.R

class GreetingsPinFragmentDirections private constructor() {
  companion object {
    /**
     * ActionOnlyNavDirections holds only the action id, so getArguments returns an empty Bundle.
     */
    fun actionGreetingsPinFragmentToChangeVmPin(): NavDirections =
        ActionOnlyNavDirections(R.id.action_greetingsPinFragment_to_changeVmPin)

    fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

    fun actionGlobalNotificationPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

    /**
     * dialogScenario is passed to the global action unchanged.
     */
    fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
        MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

    fun actionGlobalStorageFullFragment(): NavDirections =
        MainNavigationDirections.actionGlobalStorageFullFragment()

    /**
     * GreetingsPinFragment uses this when the greetings layout is tapped.
     */
    fun actionGreetingsPinFragmentToGreetingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_greetingsPinFragment_to_greetingsFragment)
  }
}
