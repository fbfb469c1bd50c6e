/*
 * Response body carrying an optional status string, null by default.
 */
package com.valsaro.visualvoicemail.metric.model

data class Metrics201Response (
    val status: String? = null
)
