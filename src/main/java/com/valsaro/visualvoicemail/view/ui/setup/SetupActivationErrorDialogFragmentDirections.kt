/*
 * Exposes the setup graph's global actions under this dialog's name. Each function delegates to
 * SetupNavigationDirections with the same arguments and defaults. Callers holding this dialog can
 * navigate to the auth server error, offline, activation error or auth failed destinations. The
 * private constructor leaves only the companion functions usable.
 */
package com.valsaro.visualvoicemail.view.ui.setup

import androidx.navigation.NavDirections
import com.valsaro.visualvoicemail.SetupNavigationDirections

class SetupActivationErrorDialogFragmentDirections private constructor() {
  companion object {
    fun actionGlobalAuthServerErrorDialogFragment(errorCode: String = ""): NavDirections =
        SetupNavigationDirections.actionGlobalAuthServerErrorDialogFragment(errorCode)

    fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
        SetupNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

    /**
     * Calling with only errorMessage passes errorCode "", which the dialog then formats as an
     * empty code.
     */
    fun actionGlobalSetupActivationErrorDialogFragment(errorMessage: Int, errorCode: String = ""):
        NavDirections =
        SetupNavigationDirections.actionGlobalSetupActivationErrorDialogFragment(errorMessage,
        errorCode)

    fun actionGlobalSetupVmAuthFailedFragment(isSimSwapFail: Boolean = false, sitFailureDialog:
        Boolean = false): NavDirections =
        SetupNavigationDirections.actionGlobalSetupVmAuthFailedFragment(isSimSwapFail,
        sitFailureDialog)
  }
}
