/*
 * Exposes the setup graph's global actions from the insufficient storage dialog, each forwarding
 * its arguments unchanged to the SetupNavigationDirections function of the same name, with a
 * private constructor so only the companion is used.
 */
package com.valsaro.visualvoicemail.view.ui.dialog

import androidx.navigation.NavDirections

import com.valsaro.visualvoicemail.SetupNavigationDirections

class InsufficientStorageDialogFragmentDirections private constructor() {
    companion object {
        /**
         * The default lets callers navigate without supplying an error code; whatever value
         * results is passed through as is.
         */
        fun actionGlobalAuthServerErrorDialogFragment(errorCode: String = ""): NavDirections =
                SetupNavigationDirections.actionGlobalAuthServerErrorDialogFragment(errorCode)

        fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections =
                SetupNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)

        /**
         * errorMessage must always be supplied, while errorCode may be omitted and falls back to
         * its default.
         */
        fun actionGlobalSetupActivationErrorDialogFragment(
            errorMessage: Int,
            errorCode: String = "",
        ): NavDirections =
                SetupNavigationDirections.actionGlobalSetupActivationErrorDialogFragment(
                        errorMessage,
                        errorCode,
                )

        /**
         * Both flags default to false, so a call with no arguments forwards false for each.
         */
        fun actionGlobalSetupVmAuthFailedFragment(
            isSimSwapFail: Boolean = false,
            sitFailureDialog: Boolean = false,
        ): NavDirections =
                SetupNavigationDirections.actionGlobalSetupVmAuthFailedFragment(
                        isSimSwapFail,
                        sitFailureDialog,
                )
    }
}
