/*
 * Provides the navigation actions reachable from the SIM screen by forwarding each call and its
 * arguments unchanged to SetupNavigationDirections. The private constructor leaves the companion
 * functions as the only entry points.
 */
package com.valsaro.visualvoicemail.view.ui.simcard

import com.valsaro.visualvoicemail.SetupNavigationDirections

class SimNotDetectedFragmentDirections private constructor() {
    companion object {
        fun actionGlobalOfflineDialogFragment(dialogScenario: Int) =
            SetupNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

        /**
         * Both flags default to false, so calling with no arguments forwards false and false.
         */
        fun actionGlobalSetupVmAuthFailedFragment(
            isSimSwapFail: Boolean = false,
            sitFailureDialog: Boolean = false,
        ) = SetupNavigationDirections.actionGlobalSetupVmAuthFailedFragment(
            isSimSwapFail,
            sitFailureDialog
        )

        fun actionGlobalAuthServerErrorDialogFragment(errorCode: String = "") =
            SetupNavigationDirections.actionGlobalAuthServerErrorDialogFragment(errorCode)

        /**
         * errorMessage has no default and must always be supplied; only errorCode may be omitted.
         */
        fun actionGlobalSetupActivationErrorDialogFragment(
            errorMessage: Int,
            errorCode: String = "",
        ) =
            SetupNavigationDirections.actionGlobalSetupActivationErrorDialogFragment(
                errorMessage,
                errorCode
            )

    }
}
