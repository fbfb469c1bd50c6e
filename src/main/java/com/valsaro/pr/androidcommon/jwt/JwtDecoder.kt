/*
 * Splits a token on dots, decodes the first two segments from URL-safe Base64 as UTF-8 text, and
 * parses them as JSON into header and payload models, ignoring unknown keys. The third segment and
 * the full input are kept unchanged in the result.
 */
package com.valsaro.pr.androidcommon.jwt

import android.util.Base64
import com.valsaro.pr.androidcommon.jwt.model.Jwt
import com.valsaro.pr.androidcommon.jwt.model.JwtHeader
import com.valsaro.pr.androidcommon.jwt.model.JwtPayload
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import java.nio.charset.StandardCharsets

object JwtDecoder {

    // Returns an empty string if the input cannot be decoded.
    private fun decodeBase64(str: String): String {
       return try {
            val dataDec = Base64.decode(str, Base64.URL_SAFE)
            String(dataDec, StandardCharsets.UTF_8)
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    @Throws(IllegalArgumentException::class)
    fun fromEncodedString(tokenString: String): Jwt {
        val tokens = tokenString.split(".")

        // Fewer than three dot-separated parts is rejected, while extra parts are ignored: for
        // "a.b.c.d", "c" becomes the signature.
        if (tokens.size < 3) {
            throw IllegalArgumentException("Invalid encoded JWT string.")
        }

        val headerJson = decodeBase64(tokens[0])
        val payloadJson = decodeBase64(tokens[1])
        val signatureDigest = tokens[2]

        val jwtHeader = Json { ignoreUnknownKeys = true }.decodeFromString<JwtHeader>(headerJson)
        val jwtPayload = Json { ignoreUnknownKeys = true }.decodeFromString<JwtPayload>(payloadJson)

        return Jwt(tokenString, jwtHeader, jwtPayload, signatureDigest)
    }
}
