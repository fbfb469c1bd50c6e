/*
 * Exposes the setup graph's global navigation actions as companion functions for use from this
 * fragment. Each call forwards its arguments unchanged to the matching SetupNavigationDirections
 * function and returns its result. The private constructor keeps the class from being
 * instantiated.
 */
package com.valsaro.visualvoicemail.view.ui.activity

import com.valsaro.visualvoicemail.SetupNavigationDirections

class SetupMandatoryPermissionsFragmentDirections private constructor() {
  companion object {
    fun actionGlobalOfflineDialogFragment(dialogScenario: Int) =
            SetupNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

    fun actionGlobalAuthServerErrorDialogFragment(errorCode: String = "") =
            SetupNavigationDirections.actionGlobalAuthServerErrorDialogFragment(errorCode)

    /**
     * Both flags default to false, so a call with no arguments passes false for each.
     */
    fun actionGlobalSetupVmAuthFailedFragment(
            isSimSwapFail: Boolean = false,
            sitFailureDialog: Boolean = false
    ) = SetupNavigationDirections.actionGlobalSetupVmAuthFailedFragment(isSimSwapFail, sitFailureDialog)

    fun actionGlobalSetupActivationErrorDialogFragment(
            errorMessage: Int,
            errorCode: String = ""
    ) = SetupNavigationDirections.actionGlobalSetupActivationErrorDialogFragment(
            errorMessage, errorCode)


  }
}
