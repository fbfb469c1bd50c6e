package com.valsaro.datsdk.dat.model

import android.util.Base64
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * A decoded DAT: its issue and expiry times (seconds) and its type (claim "dat_type"; LDAT when
 * absent). The signature is not checked here; the server that reads the token does that.
 */
class JWT(val tokenStr: String) {
    private val claims: JsonObject = tokenStr.split(".").let { parts ->
        if (parts.size < 2) throw IllegalArgumentException("The token is not a JWT.")
        val payload = Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        JsonParser.parseString(String(payload, Charsets.UTF_8)).asJsonObject
    }

    val exp: Long = claims["exp"]?.asLong ?: 0L
    val iat: Long = claims["iat"]?.asLong ?: 0L
    val datType: DATType = claims["dat_type"]?.asString?.let { DATType.valueOf(it) } ?: DATType.LDat

    /** True when the token expires within [leewayMillis] of [nowMillis]. */
    fun isExpired(leewayMillis: Long, nowMillis: Long): Boolean = exp * 1000 <= nowMillis + leewayMillis

    companion object {
        @JvmStatic
        fun createJWT(token: String): JWT = JWT(token)
    }
}
