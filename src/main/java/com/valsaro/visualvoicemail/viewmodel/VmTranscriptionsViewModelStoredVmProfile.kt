/*
 * Writes one debug log line, under the tag VmTranscriptionSetting, carrying seven fields of the
 * given VMProfileBody, each as a named boolean or string argument built by Jargs.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.api.model.VMProfileBody
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber

/**
 * Logs the locally stored vm profile, used when the service profile could not be retrieved.
 */
internal fun logStoredVmProfile(body: VMProfileBody) {
    var logger = Timber.tag("VmTranscriptionSetting")
    // The argument names match the body's property names, so each logged key maps to exactly one
    // field.
    logger.d("vvmServiceProfile could not be retrieved. Using Local data.",
        Jargs.bool("blocked", body.blocked),
        Jargs.string("classOfService", body.classOfService),
        Jargs.string("language", body.language),
        Jargs.bool("newUserTutorial", body.newUserTutorial),
        Jargs.bool("vmToEmail", body.vmToEmail),
        Jargs.bool("vmToSms", body.vmToSms),
        Jargs.bool("vvm", body.vvm)
    )
}
