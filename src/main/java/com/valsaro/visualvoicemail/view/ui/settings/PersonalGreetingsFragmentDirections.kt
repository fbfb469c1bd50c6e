/*
 * Builds the navigation actions that leave the personal greetings screen: a delete-dialog action
 * carrying a greeting id, an argument-free action to record a new greeting, and the app's global
 * actions forwarded to MainNavigationDirections. Callers use the companion functions, which return
 * NavDirections for NavController.navigate to consume.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.valsaro.visualvoicemail.MainNavigationDirections
import com.valsaro.visualvoicemail.R

class PersonalGreetingsFragmentDirections private constructor() {
  /**
   * Data class, so two instances with the same greetingId compare equal; the id travels as a Long
   * under the key greetingId, and the receiving side must read it with that key and type.
   */
  public data class ActionPersonalGreetingListFragmentToGreetingDeleteDialogFragment(
    public val greetingId: Long
  ) : NavDirections {
    public override fun getActionId(): Int =
        R.id.action_personalGreetingListFragment_to_greetingDeleteDialogFragment

    @SuppressWarnings("CheckResult")
    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putLong("greetingId", this.greetingId)
        return result
      }
  }

  public companion object {
    public fun actionPersonalGreetingListFragmentToGreetingDeleteDialogFragment(greetingId: Long):
        NavDirections = ActionPersonalGreetingListFragmentToGreetingDeleteDialogFragment(greetingId)

    /**
     * This action takes no arguments, so ActionOnlyNavDirections with an empty argument bundle is
     * enough.
     */
    public fun actionPersonalGreetingsFragmentToRecordNewGreetingFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_personalGreetingsFragment_to_recordNewGreetingFragment)

    public fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

    public fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
        MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

    public fun actionGlobalNotificationPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

    public fun actionGlobalStorageFullFragment(): NavDirections =
        MainNavigationDirections.actionGlobalStorageFullFragment()
  }
}
