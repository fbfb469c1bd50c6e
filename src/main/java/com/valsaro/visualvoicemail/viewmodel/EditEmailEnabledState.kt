/*
 * Decides whether email editing is enabled: a profile with class of service "350" always disables
 * it, otherwise the user type decides.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.api.model.VMProfileBody
import com.valsaro.visualvoicemail.viewmodel.VmTranscriptionsViewModel.UserType

internal typealias EditEmailEnabledState = suspend (VMProfileBody, UserType) -> Boolean

internal val editEmailEnabledState: EditEmailEnabledState = { profileBody, userType ->
    if (profileBody.classOfService == "350") false
    else userType.isEmailEditEnabled
}
