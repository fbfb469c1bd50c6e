/*
 * Decides whether the email toggle is enabled from the voicemail profile and the user type.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.api.model.VMProfileBody
import com.valsaro.visualvoicemail.viewmodel.VmTranscriptionsViewModel.UserType

internal typealias EmailToggleEnabledState = suspend (VMProfileBody, UserType) -> Boolean

internal val emailToggleEnabledState: EmailToggleEnabledState =
    { profileBody, userType ->
        when {
            profileBody.classOfService == "350" -> false
            // A null or empty address list also disables the toggle; only when both profile checks
            // pass does the user type decide.
            profileBody.emailAddresses.isNullOrEmpty() -> false
            else -> userType.isEmailEnabled
        }
    }
