/*
 * Decides whether the SMS toggle is enabled: class of service "350" always disables it; otherwise
 * the user type decides, with no address check.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.api.model.VMProfileBody
import com.valsaro.visualvoicemail.viewmodel.VmTranscriptionsViewModel.UserType

internal typealias SmsToggleEnabledState = suspend (VMProfileBody, UserType) -> Boolean

internal val smsToggleEnabledState: SmsToggleEnabledState = { profileBody, userType ->
        if (profileBody.classOfService == "350") false
        else userType.isSmsEnabled
    }
