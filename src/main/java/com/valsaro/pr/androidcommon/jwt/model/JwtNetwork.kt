/*
 * Carries the device identifiers a JWT payload nests under its network key: msisdn, imsi, imei,
 * ggsnip and sgsnip, each decoding to null when missing.
 */
package com.valsaro.pr.androidcommon.jwt.model

import com.valsaro.pr.androidcommon.obfuscation.DontObfuscateFields
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JwtNetwork(
    @SerialName("msisdn")
    val msisdn: String? = null,

    @SerialName("imsi")
    val imsi: String? = null,

    @SerialName("imei")
    val imei: String? = null,

    @SerialName("ggsnip")
    val ggsnip: String? = null,

    @SerialName("sgsnip")
    val sgsnip: String? = null
) : DontObfuscateFields
