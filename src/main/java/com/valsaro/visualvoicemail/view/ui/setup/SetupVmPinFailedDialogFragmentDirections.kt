/*
 * Lets the failed-PIN dialog reach the setup graph's global actions. Each companion function
 * forwards to the function of the same name in SetupNavigationDirections and returns its
 * NavDirections for navigation.
 */
package com.valsaro.visualvoicemail.view.ui.setup

import androidx.navigation.NavDirections
import com.valsaro.visualvoicemail.SetupNavigationDirections

/**
 * The constructor is private and never called, so only the companion functions are usable.
 */
class SetupVmPinFailedDialogFragmentDirections private constructor() {
  companion object {
    public fun actionGlobalAuthServerErrorDialogFragment(errorCode: String = ""): NavDirections =
        SetupNavigationDirections.actionGlobalAuthServerErrorDialogFragment(errorCode)

    public fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
        SetupNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

    public fun actionGlobalSetupActivationErrorDialogFragment(errorMessage: Int, errorCode: String =
        ""): NavDirections =
        SetupNavigationDirections.actionGlobalSetupActivationErrorDialogFragment(errorMessage,
        errorCode)

    public
        fun
        /**
         * Both flags default to false when omitted and are forwarded in the same order they are
         * declared.
         */
        actionGlobalSetupVmAuthFailedFragment(isSimSwapFail: Boolean = false, sitFailureDialog: Boolean = false): NavDirections
        =
        SetupNavigationDirections.actionGlobalSetupVmAuthFailedFragment(isSimSwapFail,
        sitFailureDialog)
  }
}
