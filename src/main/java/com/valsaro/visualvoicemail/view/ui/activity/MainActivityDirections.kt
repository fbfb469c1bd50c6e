/*
 * Exposes global navigation actions for the main activity. Each call is forwarded unchanged to
 * SetupNavigationDirections, so callers get NavDirections without referencing that class; the
 * private constructor leaves only the companion functions usable.
 */
package com.valsaro.visualvoicemail.view.ui.activity

import androidx.navigation.NavDirections

import com.valsaro.visualvoicemail.SetupNavigationDirections

class MainActivityDirections private constructor() {
  companion object {
    /**
     * Passing an empty string by default for Auth server error code
     */
    fun actionGlobalAuthServerErrorDialogFragment(errorCode: String = ""): NavDirections = SetupNavigationDirections.actionGlobalAuthServerErrorDialogFragment(errorCode)

    /**
     * There is no default, so callers must always pass the offline dialog scenario.
     */
    fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections = SetupNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

    /**
     * Passing an empty string by default for activation error code
     */
    fun actionGlobalSetupActivationErrorDialogFragment(errorMessage: Int, errorCode: String = ""):
        NavDirections = SetupNavigationDirections.actionGlobalSetupActivationErrorDialogFragment(errorMessage,
            errorCode)

    /**
     * Both flags default to false, so a bare call asks for the auth-failed screen with neither
     * SIM-swap nor SIT failure set.
     */
    fun actionGlobalSetupVmAuthFailedFragment(isSimSwapFail: Boolean = false,
        sitFailureDialog: Boolean = false): NavDirections =
        SetupNavigationDirections.actionGlobalSetupVmAuthFailedFragment(isSimSwapFail,
            sitFailureDialog)
  }
}
