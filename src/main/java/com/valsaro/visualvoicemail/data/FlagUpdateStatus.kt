package com.valsaro.visualvoicemail.data

import com.valsaro.visualvoicemail.api.model.Flag

/**
 * Sealed class to specify status of a flag update.
 */
sealed class FlagUpdateStatus {
    /**
     * Status of a failed flag update, holding the flag per message id.
     */
    data class Error(val msgIdsWithFlag: Map<Long, Flag>) : FlagUpdateStatus()
}
