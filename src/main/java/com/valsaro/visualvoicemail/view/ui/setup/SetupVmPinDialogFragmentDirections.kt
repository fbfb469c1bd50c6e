/*
 * Builds the navigation actions reachable from the voicemail PIN dialog. Each function passes its
 * arguments unchanged to the matching global action in SetupNavigationDirections, and the default
 * values mirror that action's defaults. The private constructor leaves the companion functions as
 * the only way to use this class.
 */
package com.valsaro.visualvoicemail.view.ui.setup

import androidx.navigation.NavDirections
import com.valsaro.visualvoicemail.SetupNavigationDirections

class SetupVmPinDialogFragmentDirections private constructor() {
  companion object {
    fun actionGlobalAuthServerErrorDialogFragment(errorCode: String = ""): NavDirections =
        SetupNavigationDirections.actionGlobalAuthServerErrorDialogFragment(errorCode)

    fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
        SetupNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

    fun actionGlobalSetupActivationErrorDialogFragment(errorMessage: Int, errorCode: String = ""):
        NavDirections =
        SetupNavigationDirections.actionGlobalSetupActivationErrorDialogFragment(errorMessage,
        errorCode)

    fun actionGlobalSetupVmAuthFailedFragment(
      isSimSwapFail: Boolean = false,
      sitFailureDialog: Boolean = false,
    ): NavDirections =
        SetupNavigationDirections.actionGlobalSetupVmAuthFailedFragment(isSimSwapFail,
        sitFailureDialog)
  }
}
