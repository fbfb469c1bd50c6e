/*
 * Holds navigation entry points for the suspend-account dialog. Each companion function forwards
 * its arguments unchanged to the same-named global action in SetupNavigationDirections, so the
 * defaults here match those calls. The private constructor means the class is used only through
 * its companion.
 */
package com.valsaro.visualvoicemail.view.ui.setup

import androidx.navigation.NavDirections

import com.valsaro.visualvoicemail.SetupNavigationDirections

class SuspendAccountDialogFragmentDirections private constructor() {
  companion object {
    fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
        SetupNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

    fun actionGlobalAuthServerErrorDialogFragment(errorCode: String = ""): NavDirections =
        SetupNavigationDirections.actionGlobalAuthServerErrorDialogFragment(errorCode)

    fun actionGlobalSetupActivationErrorDialogFragment(errorMessage: Int, errorCode: String =
        ""): NavDirections = SetupNavigationDirections.actionGlobalSetupActivationErrorDialogFragment(errorMessage,
        errorCode)

    fun actionGlobalSetupVmAuthFailedFragment(isSimSwapFail: Boolean = false, sitFailureDialog: Boolean =
        false): NavDirections = SetupNavigationDirections.actionGlobalSetupVmAuthFailedFragment(isSimSwapFail,
        sitFailureDialog)
  }
}
