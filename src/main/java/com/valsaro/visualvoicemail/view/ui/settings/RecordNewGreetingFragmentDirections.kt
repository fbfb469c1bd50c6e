/*
 * Builds the navigation requests used to leave the record-new-greeting screen. Each nested data
 * class pairs one fixed action id with a Bundle of its arguments. The companion's factory
 * functions return these classes, or plain or global actions, typed as NavDirections, and callers
 * hand them to a NavController. Global actions are forwarded to MainNavigationDirections, so those
 * definitions live in one place.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.valsaro.visualvoicemail.MainNavigationDirections
import com.valsaro.visualvoicemail.R

/**
 * The private constructor blocks instances, so callers reach the directions only through the
 * companion object.
 */
class RecordNewGreetingFragmentDirections private constructor() {
  /**
   * As a data class it compares by greetingType, so two requests for the same greeting type are
   * equal.
   */
  public data class ActionRecordNewGreetingFragmentToGreetingConfirmAlertDialogFragment(
    public val greetingType: String
  ) : NavDirections {
    public override fun getActionId(): Int =
        R.id.action_recordNewGreetingFragment_to_greetingConfirmAlertDialogFragment

    /**
     * Each call builds a new Bundle whose key must match the argument name the destination reads;
     * changing the key string breaks argument delivery.
     */
    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("greetingType", this.greetingType)
        return result
      }
  }

  /**
   * isGreetingRename defaults to false, so callers saving a new greeting can pass only the name.
   */
  public data class ActionRecordNewGreetingFragmentToSavePersonalGreetingDialogFragment(
    public val currentGreetingName: String,
    public val isGreetingRename: Boolean = false
  ) : NavDirections {
    public override fun getActionId(): Int =
        R.id.action_recordNewGreetingFragment_to_savePersonalGreetingDialogFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("currentGreetingName", this.currentGreetingName)
        // The flag is written even when it is the default, so the destination always receives an
        // explicit value, for example false for a plain save.
        result.putBoolean("isGreetingRename", this.isGreetingRename)
        return result
      }
  }

  /**
   * It carries the same single argument as the confirm-alert class but uses a different action id,
   * so the two are not interchangeable.
   */
  public data class ActionRecordNewGreetingFragmentToSaveGreetingDialogFragment(
    public val greetingType: String
  ) : NavDirections {
    public override fun getActionId(): Int =
        R.id.action_recordNewGreetingFragment_to_saveGreetingDialogFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("greetingType", this.greetingType)
        return result
      }
  }

  public companion object {
    public fun actionGlobalMainMandatoryPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()

    /**
     * dialogScenario is passed through unchanged; its meaning is decided by the global action's
     * destination.
     */
    public fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
        MainNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

    public fun actionGlobalNotificationPermissionsFragment(): NavDirections =
        MainNavigationDirections.actionGlobalNotificationPermissionsFragment()

    public fun actionGlobalStorageFullFragment(): NavDirections =
        MainNavigationDirections.actionGlobalStorageFullFragment()

    /**
     * ActionOnlyNavDirections carries only the action id, because the microphone-permissions
     * dialog takes no arguments.
     */
    public fun actionRecordNewGreetingFragmentToMicrophonePermissionsDialogFragment():
        NavDirections =
        ActionOnlyNavDirections(R.id.action_recordNewGreetingFragment_to_microphonePermissionsDialogFragment)

    /**
     * The default here mirrors the data class default, so omitting the flag gives false either
     * way.
     */
    public fun actionRecordNewGreetingFragmentToSavePersonalGreetingDialogFragment(
      currentGreetingName: String,
      isGreetingRename: Boolean = false
    ): NavDirections =
        ActionRecordNewGreetingFragmentToSavePersonalGreetingDialogFragment(currentGreetingName,
            isGreetingRename)

    public fun actionRecordNewGreetingFragmentToGreetingConfirmAlertDialogFragment(greetingType: String):
        NavDirections =
        ActionRecordNewGreetingFragmentToGreetingConfirmAlertDialogFragment(greetingType)

    public fun actionRecordNewGreetingFragmentToSaveGreetingDialogFragment(greetingType: String):
        NavDirections = ActionRecordNewGreetingFragmentToSaveGreetingDialogFragment(greetingType)
  }
}
