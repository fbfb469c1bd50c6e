/*
 * A FileProvider that serves the paths in R.xml.email_log_paths under AUTHORITY.
 */
package com.valsaro.visualvoicemail.utils

import androidx.core.content.FileProvider
import com.valsaro.visualvoicemail.R

class EmailLogsProvider : FileProvider(R.xml.email_log_paths) {

    companion object {
        const val AUTHORITY = "com.elvalin.service.vvm.emailLogProvider"
    }
}
