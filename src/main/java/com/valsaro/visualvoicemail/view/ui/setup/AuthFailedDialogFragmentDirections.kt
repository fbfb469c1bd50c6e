/*
 * Exposes the setup graph's global actions from the auth-failed dialog by forwarding every call
 * unchanged to SetupNavigationDirections. The class has a private constructor, so only its
 * companion functions are used.
 */
package com.valsaro.visualvoicemail.view.ui.setup

import androidx.navigation.NavDirections
import com.valsaro.visualvoicemail.SetupNavigationDirections

class AuthFailedDialogFragmentDirections private constructor() {
    companion object {

        fun actionGlobalAuthServerErrorDialogFragment(
            errorCode: String = ""
        ): NavDirections {
            return  SetupNavigationDirections.actionGlobalAuthServerErrorDialogFragment(errorCode)
        }

        fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections {
            return SetupNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)
        }

        fun actionGlobalSetupActivationErrorDialogFragment(
            errorMessage: Int,
            errorCode: String = ""
        ): NavDirections {
            return SetupNavigationDirections.actionGlobalSetupActivationErrorDialogFragment(
                errorMessage,
                errorCode,
            )
        }

        /**
         * Both flags default to false, as in AuthFailedDialogFragmentArgs, so a call with no
         * arguments opens the dialog whose retry advances the setup state.
         */
        fun actionGlobalSetupVmAuthFailedFragment(
            isSimSwapFail: Boolean = false,
            sitFailureDialog: Boolean = false
        ): NavDirections {
            return SetupNavigationDirections.actionGlobalSetupVmAuthFailedFragment(
                isSimSwapFail,
                sitFailureDialog
            )
        }
    }
}
