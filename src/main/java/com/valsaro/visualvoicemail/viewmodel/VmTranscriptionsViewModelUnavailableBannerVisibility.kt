package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.api.model.VMProfileBody

/**
 * The transcript unavailable banner is hidden for class of service "350";
 * otherwise the user type decides.
 */
internal fun unavailableBannerVisibility(body: VMProfileBody,
                                         type: VmTranscriptionsViewModel.UserType)
: Boolean {
    // The class-of-service check takes precedence, and any other value leaves the decision to the
    // user type.
    return if (body.classOfService == "350") false
    else type.isTranscriptUnavailableBannerVisible
}
