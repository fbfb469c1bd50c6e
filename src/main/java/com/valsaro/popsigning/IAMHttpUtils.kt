package com.valsaro.popsigning

import android.net.Uri
import android.util.Pair
import com.valsaro.exceptionhandlersdk.utils.AsdkLog
import java.security.PrivateKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

/**
 * Takes the header information and generates a PoP based on the supported mechanisms
 */
class IAMHttpUtils @JvmOverloads constructor(
    @JvmField var jwtLifetimeSeconds: Long = 86400L
) {

    /**
     * Appends the body to the header values and marks it as ";body" in the signed header names.
     * Backslashes are removed from the body unless the Base64 variant is used.
     *
     * @param hashKey signed header names
     * @param headers concatenated header values
     * @param body http contents to be appended
     * @param isBase64 keeps the body unchanged when true
     * @return Pair of the updated header names and values
     */
    fun buildSigningPair(hashKey: String, headers: String, body: String, isBase64: Boolean): Pair<String, String> {
        var hashKey = hashKey
        var headers = headers
        // The body is appended straight after the header values with no separator. Outside Base64
        // mode backslashes are dropped first, so a body of a\"b is hashed as a"b.
        headers += if (isBase64) body else body.replace("\\", "")
        // The marker is added even for an empty body; with no header names the result is just
        // ";body".
        hashKey += ";body"
        return Pair(hashKey, headers)
    }

    /**
     * Concatenates the header parts in the order they were added.
     *
     * @param headerEntryMap Map with the header entries and their values
     * @return String containing the names of the entries
     */
    fun getSignedHeaderNames(headerEntryMap: Map<String, String>) = StringBuilder().apply {
        // Names are joined by ";" with none before the first, e.g. keys Host and Accept give
        // "Host;Accept", and an empty map gives "". Order follows the map's iteration, so it must
        // match concatHeaderValues.
        var isFirstElement = true
        headerEntryMap.keys.forEach {
            if (!isFirstElement) {
                append(";")
            }
            append(it)
            isFirstElement = false
        }
    }.toString()

    /**
     * Concatenates all values from a map together in the order they were added.
     *
     * @param headerEntryMap Map with the header entries and their values
     * @return String containing the map values
     */
    fun concatHeaderValues(headerEntryMap: Map<String, String>) = StringBuilder().apply {
        // Values are joined with no separator, in the same iteration order as the names, so each
        // value lines up with its name.
        headerEntryMap.forEach {
            append(it.value)
        }
    }.toString()

    /**
     * @param urlString to be used in the generation of the PoP
     * @param headerEntryMap list of headers to be used in the generation of the PoP
     * @param key passed to the JWT generation
     * @return Flow emitting the PoP value
     */
    @Throws(Exception::class)
    fun buildPopForGet(urlString: String?, headerEntryMap: Map<String, String>?, key: PrivateKey?): Flow<String> {
        // A null map leaves both strings empty, so only the query, if any, is signed.
        var hashKey = headerEntryMap?.let { getSignedHeaderNames(it) } ?: ""
        var headers = headerEntryMap?.let { concatHeaderValues(it) } ?: ""
        if (urlString != null) {
            val uri = Uri.parse(urlString)
            // The query is taken still percent-encoded; a URL without one adds no ";query" marker
            // and signs the headers alone.
            val postPair = uri.encodedQuery?.let { query ->
                Pair(hashKey + ";query", headers + query)
            }
            val fallbackPair = Pair(hashKey, headers)
            val pair = postPair ?: fallbackPair
            AsdkLog.d("ehts : ${pair.first}")
            AsdkLog.d("md5Source : ${pair.second}")

            // Names and values are replaced together so the signed names always describe exactly
            // what is hashed.
            hashKey = pair.first
            headers = pair.second
        }
        val signature = ShieldSignature.getHash(ShieldSignature.HashAlgorithm.SHA256, headers)
        val jwtSigner = DatPop(hashKey, signature, jwtLifetimeSeconds)
        return jwtSigner.generateJwt(key).onEach { AsdkLog.d("jwt : %s", it) }
    }

    /**
     * @param headerEntryMap list of headers to be used in the generation of the PoP
     * @param body http contents to be used in the generation of the PoP
     * @param key passed to the JWT generation
     * @return Flow emitting the PoP value
     */
    @Throws(Exception::class)
    fun buildPopForPost(headerEntryMap: Map<String, String>?, body: String?, key: PrivateKey?): Flow<String> {
        var hashKey = headerEntryMap?.let { getSignedHeaderNames(it) } ?: ""
        var headers = headerEntryMap?.let { concatHeaderValues(it) } ?: ""
        // Only null skips the body; an empty string still adds ";body" to the names.
        if (body != null) {
            val pair = buildSigningPair(hashKey, headers, body, false)
            hashKey = pair.first
            headers = pair.second
        }

        val signature = ShieldSignature.getHash(ShieldSignature.HashAlgorithm.SHA256, headers)
        val jwtSigner = DatPop(hashKey, signature, jwtLifetimeSeconds)
        return jwtSigner.generateJwt(key).onEach { AsdkLog.d("jwt : %s", it) }
    }

    /**
     * @param headerEntryMap list of headers to be used in the generation of the PoP
     * @param body http contents to be used in the generation of the PoP
     * @return Flow emitting the PoP value
     */
    @Throws(Exception::class)
    fun buildPopWithBase64(headerEntryMap: Map<String, String>, body: String?): Flow<String> {
        var hashKey = getSignedHeaderNames(headerEntryMap)
        var headers = concatHeaderValues(headerEntryMap)
        if (body != null) {
            // Base64 mode keeps backslashes in the body unchanged.
            val pair = buildSigningPair(hashKey, headers, body, true)
            hashKey = pair.first
            headers = pair.second
        }

        AsdkLog.d("ehts : $hashKey")
        AsdkLog.d("md5Source : $headers")
        val signature = ShieldSignature.getHashWithBase64(ShieldSignature.HashAlgorithm.SHA256, headers)
        val jwtSigner = DatPop(hashKey, signature, jwtLifetimeSeconds)
        val jwt = jwtSigner.generateJwtBase64()
        return jwt.onEach { AsdkLog.v("jwt : %s", it) }
    }
}
