/*
 * Error details a response may carry; each field defaults to null.
 */
package com.valsaro.visualvoicemail.account.model

data class Error(
    val reasonCode: String? = null,
    val systemMessage: String? = null,
    val userMessage: String? = null,
)
