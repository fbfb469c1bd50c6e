/*
 * Lists the navigation actions out of the greetings screen. Two of them are specific to this
 * screen: one goes to the personal greeting screen and carries a messagesPosition argument, and
 * one goes to the record new greeting screen with no arguments. The other four forward to the
 * global actions in MainNavigationDirections.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valsaro.visualvoicemail.MainNavigationDirections
import com.valsaro.visualvoicemail.R

class GreetingsFragmentDirections private constructor() {
  /**
   * Being a data class, two instances are equal when their messagesPosition values match.
   */
  data class ActionGreetingsFragmentToPersonalGreetingFragment(
    val messagesPosition: Int = 0,
  ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_greetingsFragment_to_personalGreetingFragment

    /**
     * Builds a new Bundle on each call that holds a single Int under the key messagesPosition. For
     * example, ActionGreetingsFragmentToPersonalGreetingFragment(3) yields messagesPosition = 3.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("messagesPosition", this.messagesPosition)
        return result
      }
  }

  companion object {
    /**
     * When no value is passed, messagesPosition defaults to 0.
     */
    fun actionGreetingsFragmentToPersonalGreetingFragment(messagesPosition: Int = 0): NavDirections
        = ActionGreetingsFragmentToPersonalGreetingFragment(messagesPosition)

    fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

    fun actionGlobalNotificationPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

    fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
        MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

    fun actionGlobalStorageFullFragment(): NavDirections =
        MainNavigationDirections.actionGlobalStorageFullFragment()

    /**
     * ActionOnlyNavDirections carries only the action id, so this route passes no arguments.
     */
    fun actionGreetingsFragmentToRecordNewGreetingFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_greetingsFragment_to_recordNewGreetingFragment)
  }
}
