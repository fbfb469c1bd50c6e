package com.valsaro.commonssdk.models

/**
 * A request to send: its URL, headers and body.
 */
data class GeneralRequest(
    val url: String,
    val headers: Map<String, String>,
    val body: String
)
