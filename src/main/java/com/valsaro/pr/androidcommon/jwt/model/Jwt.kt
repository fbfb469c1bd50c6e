/*
 * Holds the original string, parsed header and payload, and signature segment; only the payload is
 * public.
 */
package com.valsaro.pr.androidcommon.jwt.model

import com.valsaro.pr.androidcommon.obfuscation.DontObfuscateFields
import kotlinx.serialization.Serializable

@Serializable
data class Jwt(
    private val raw: String?,
    private val header: JwtHeader,
    val payload: JwtPayload,
    private val signatureDigest: String
): DontObfuscateFields
