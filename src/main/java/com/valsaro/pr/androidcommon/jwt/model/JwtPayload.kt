/*
 * Models a JWT payload's claims for kotlinx.serialization, nesting JwtDevice under device and
 * JwtNetwork under network.
 */
package com.valsaro.pr.androidcommon.jwt.model

import com.valsaro.pr.androidcommon.obfuscation.DontObfuscateFields
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * iss, exp and iat have no defaults, so decoding fails when any is missing; sub falls back to an
 * empty string, the rest to null.
 */
@Serializable
data class JwtPayload(
    @SerialName("sub")
    val sub: String = "",

    @SerialName("iss")
    val iss: String,

    @SerialName("device")
    val device: JwtDevice? = null,

    @SerialName("network")
    val network: JwtNetwork? = null,

    @SerialName("exp")
    val exp: Long,

    @SerialName("aud")
    val aud: String? = null,

    @SerialName("iat")
    val iat: Long,

    @SerialName("cnf")
    val cnf: String? = null
) : DontObfuscateFields
