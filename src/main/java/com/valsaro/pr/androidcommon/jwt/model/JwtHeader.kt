/*
 * Holds a JWT header's typ, kid and alg values for kotlinx.serialization; any key absent from
 * input decodes as an empty string.
 */
package com.valsaro.pr.androidcommon.jwt.model

import com.valsaro.pr.androidcommon.obfuscation.DontObfuscateFields
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JwtHeader(
    @SerialName("typ")
    val typ: String? = "",

    @SerialName("kid")
    val kid: String? = "",

    @SerialName("alg")
    val alg: String? = ""
) : DontObfuscateFields
