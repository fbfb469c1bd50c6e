/*
 * Produces the NavDirections objects used to navigate away from the setup main screen. Global
 * actions pass their arguments straight to SetupNavigationDirections. Actions local to this screen
 * that carry arguments are built from the nested data classes, which put those arguments into a
 * Bundle. Actions without arguments wrap only an action id in ActionOnlyNavDirections. The private
 * constructor leaves the companion functions as the only entry point.
 */
package com.valsaro.visualvoicemail.view.ui.setup

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.SetupNavigationDirections

@Suppress("unused")
class SetupMainFragmentDirections private constructor() {
  companion object {
    /**
     * The defaults match those of the nested data classes, so a caller can leave out any argument
     * that has a default.
     */
    fun actionGlobalAuthServerErrorDialogFragment(
        errorCode: String = ""
    ): NavDirections =
        SetupNavigationDirections.actionGlobalAuthServerErrorDialogFragment(errorCode)

    fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
        SetupNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

    fun actionGlobalSetupActivationErrorDialogFragment(
        errorMessage: Int,
        errorCode: String = ""
    ): NavDirections =
        SetupNavigationDirections.actionGlobalSetupActivationErrorDialogFragment(errorMessage,
            errorCode)

    fun actionGlobalSetupVmAuthFailedFragment(
        isSimSwapFail: Boolean = false,
        sitFailureDialog: Boolean = false
    ): NavDirections =
        SetupNavigationDirections.actionGlobalSetupVmAuthFailedFragment(isSimSwapFail,
            sitFailureDialog)

    /**
     * Has the same arguments as the global activation-error action but targets this screen's own
     * action id, so the graph resolves it from this fragment's actions rather than the global
     * ones.
     */
    fun actionSetupMainFragmentToSetupActivationErrorDialogFragment(
        errorMessage: Int,
        errorCode: String = ""
    ): NavDirections =
        ActionSetupMainFragmentToSetupActivationErrorDialogFragment(errorMessage, errorCode)

    fun actionSetupMainFragmentToSetupAuthFailedDialogFragment(
        isSimSwapFail: Boolean = false,
        sitFailureDialog: Boolean = false
    ): NavDirections = ActionSetupMainFragmentToSetupAuthFailedDialogFragment(isSimSwapFail,
        sitFailureDialog)

    /**
     * ActionOnlyNavDirections carries only the id, so the destination receives an empty argument
     * Bundle.
     */
    fun actionSetupMainFragmentToMainActivity(): NavDirections =
        ActionOnlyNavDirections(R.id.action_setupMainFragment_to_mainActivity)

    fun actionSetupMainFragmentToSetupVmPinCustomerCareFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_setupMainFragment_to_setupVmPinCustomerCareFragment)

    fun actionSetupMainFragmentToSetupVmPinDialogFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_setupMainFragment_to_setupVmPinDialogFragment)

    fun actionSetupMainFragmentToSetupVmPinErrorDialogFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_setupMainFragment_to_setupVmPinErrorDialogFragment)

    fun actionSetupMainFragmentToSetupVmPinFailedDialogFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_setupMainFragment_to_setupVmPinFailedDialogFragment)

    fun actionSetupMainFragmentToSetupVmPinResetFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_setupMainFragment_to_setupVmPinResetFragment)

    fun actionSetupMainFragmentToSuspendAccountFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_setupMainFragment_to_suspendAccountFragment)

    fun actionSetupMainFragmentToSetupMandatoryPermissionsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_setupMainFragment_to_setupMandatoryPermissionsFragment)
  }

  /**
   * As a data class, two instances with the same errorMessage and errorCode are equal, and copy()
   * can change one argument while keeping the other.
   */
  data class ActionSetupMainFragmentToSetupActivationErrorDialogFragment(
    val errorMessage: Int,
    val errorCode: String = ""
  ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_setupMainFragment_to_setupActivationErrorDialogFragment

    /**
     * Builds a new Bundle on each call, so changing a returned Bundle has no effect on later
     * calls. For example, errorMessage 5 and errorCode "E1" give two entries, keyed "errorMessage"
     * and "errorCode".
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("errorMessage", this.errorMessage)
        result.putString("errorCode", this.errorCode)
        return result
      }
  }

  /**
   * Both flags default to false, so calling it with no arguments gives a plain auth-failed dialog
   * with neither flag set.
   */
  data class ActionSetupMainFragmentToSetupAuthFailedDialogFragment(
    val isSimSwapFail: Boolean = false,
    val sitFailureDialog: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_setupMainFragment_to_setupAuthFailedDialogFragment

    /**
     * Each Boolean is stored under its property name. For isSimSwapFail true, the Bundle holds
     * isSimSwapFail=true and sitFailureDialog=false.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putBoolean("isSimSwapFail", this.isSimSwapFail)
        result.putBoolean("sitFailureDialog", this.sitFailureDialog)
        return result
      }
  }
}
