/*
 * Describes four global navigation actions, each as a data class that pairs a fixed action id with
 * the arguments to send. A caller gets one from a companion factory and passes it to a navigation
 * controller. The controller reads getActionId to choose the destination and getArguments for its
 * Bundle. Bundle keys match the property names, and the receiving screen reads its arguments back
 * by those names.
 */
package com.valsaro.visualvoicemail

import android.os.Bundle
import androidx.navigation.NavDirections

/**
 * The private constructor means the outer class is never instantiated; only its nested classes and
 * companion are used.
 */
class SetupNavigationDirections private constructor() {
  data class ActionGlobalOfflineDialogFragment(
    val dialogScenario: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_offlineDialogFragment

    /**
     * Each call builds a new Bundle, so changing the returned one leaves later calls unaffected.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("dialogScenario", this.dialogScenario)
      return result
    }
  }

  data class ActionGlobalAuthServerErrorDialogFragment(
    val errorCode: String = ""
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_authServerErrorDialogFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("errorCode", this.errorCode)
      return result
    }
  }

  data class ActionGlobalSetupVmAuthFailedFragment(
    val isSimSwapFail: Boolean = false,
    val sitFailureDialog: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_setupVmAuthFailedFragment

    /**
     * Both keys are written even when left at their defaults, so
     * actionGlobalSetupVmAuthFailedFragment() yields isSimSwapFail=false and
     * sitFailureDialog=false.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putBoolean("isSimSwapFail", this.isSimSwapFail)
      result.putBoolean("sitFailureDialog", this.sitFailureDialog)
      return result
    }
  }

  data class ActionGlobalSetupActivationErrorDialogFragment(
    val errorMessage: Int,
    val errorCode: String = ""
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_setupActivationErrorDialogFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("errorMessage", this.errorMessage)
      result.putString("errorCode", this.errorCode)
      return result
    }
  }

  /**
   * The factories return NavDirections, so callers never name the nested classes.
   */
  companion object {
    public fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
        ActionGlobalOfflineDialogFragment(dialogScenario)

    public fun actionGlobalAuthServerErrorDialogFragment(errorCode: String = ""): NavDirections =
        ActionGlobalAuthServerErrorDialogFragment(errorCode)

    public fun actionGlobalSetupVmAuthFailedFragment(isSimSwapFail: Boolean = false,
        sitFailureDialog: Boolean = false): NavDirections =
        ActionGlobalSetupVmAuthFailedFragment(isSimSwapFail, sitFailureDialog)

    public
        fun actionGlobalSetupActivationErrorDialogFragment(errorMessage: Int, errorCode: String = ""):
        NavDirections = ActionGlobalSetupActivationErrorDialogFragment(errorMessage, errorCode)
  }
}
