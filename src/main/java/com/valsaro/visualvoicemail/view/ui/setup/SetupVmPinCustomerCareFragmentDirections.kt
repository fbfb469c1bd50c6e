/*
 * Holds only global navigation actions for the customer-care screen, and each one hands its
 * arguments to SetupNavigationDirections. The screen defines no actions of its own, so every
 * navigation from it goes through the shared setup graph.
 */
package com.valsaro.visualvoicemail.view.ui.setup

import androidx.navigation.NavDirections
import com.valsaro.visualvoicemail.SetupNavigationDirections

@Suppress("unused")
class SetupVmPinCustomerCareFragmentDirections private constructor() {
  companion object {
    /**
     * Leaving out errorCode passes the empty default through unchanged.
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
  }
}
