/*
 * Models four device fields as private nullable strings that default to null, so missing JSON keys
 * still decode.
 */
package com.valsaro.pr.androidcommon.jwt.model

import com.valsaro.pr.androidcommon.obfuscation.DontObfuscateFields
import kotlinx.serialization.Serializable

@Serializable
data class JwtDevice(
    private val cnf: String? = null,
    private val msisdn: String? = null,
    private val imei: String? = null,
    private val imsi: String? = null
) : DontObfuscateFields
