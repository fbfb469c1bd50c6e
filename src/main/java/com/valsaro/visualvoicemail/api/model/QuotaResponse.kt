/*
 * Wraps a single Quota read from the required JSON key quota.
 */
package com.valsaro.visualvoicemail.api.model

import kotlinx.serialization.Serializable

@Serializable
data class QuotaResponse(
    val quota: Quota
)
