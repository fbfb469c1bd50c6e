/*
 * Lists the navigation actions available from the auth-server-error dialog. Each one passes its
 * arguments unchanged to the SetupNavigationDirections function of the same name. The private
 * constructor leaves only the companion functions to call.
 */
package com.valsaro.visualvoicemail

import androidx.navigation.NavDirections

class AuthServerErrorDialogFragmentDirections private constructor() {
    companion object {
        /**
         * Both flags default to false, so a call with no arguments passes (false, false) on.
         */
        fun actionGlobalSetupVmAuthFailedFragment(isSimSwapFail: Boolean = false,
                sitFailureDialog: Boolean = false): NavDirections {
                return SetupNavigationDirections.actionGlobalSetupVmAuthFailedFragment(isSimSwapFail, sitFailureDialog)
        }

        /**
         * errorMessage has no default and must be supplied; errorCode defaults to "".
         */
        fun actionGlobalSetupActivationErrorDialogFragment(errorMessage: Int,
                errorCode: String = ""): NavDirections {
                return SetupNavigationDirections.actionGlobalSetupActivationErrorDialogFragment(errorMessage, errorCode)
        }

        fun actionGlobalAuthServerErrorDialogFragment(errorCode: String = ""): NavDirections {
                return SetupNavigationDirections.actionGlobalAuthServerErrorDialogFragment(errorCode)
        }

        fun actionGlobalOfflineDialogFragment(dialogScenario: Int): NavDirections {
                return SetupNavigationDirections.actionGlobalOfflineDialogFragment(dialogScenario)
        }
    }
}
