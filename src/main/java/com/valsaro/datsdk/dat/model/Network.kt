/*
 * Immutable holder of five subscriber and network identifier strings, kept from code shrinking.
 */
package com.valsaro.datsdk.dat.model

import androidx.annotation.Keep

@Keep
data class Network(
    val msisdn: String,
    val imei: String,
    val imsi: String,
    val ggsnip: String,
    val sgsnip: String
)
