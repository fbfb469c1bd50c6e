package com.valsaro.popsigning

import android.util.Base64

import com.valsaro.commonssdk.ntp.NetworkTime
import com.valsaro.exceptionhandlersdk.utils.AsdkLog

import java.nio.charset.StandardCharsets
import java.security.PrivateKey
import java.security.Signature

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transform

import org.json.JSONObject

internal class DatPop(
    var ehts: String?,
    var edts: String,
    var lifetimeSeconds: Long,
) {
    fun sign(text: String, prk: PrivateKey): ByteArray {
        AsdkLog.d(" sign: using private RSA signing key")
        // Must match the algorithm used in verify.
        val signer = Signature.getInstance("SHA256withRSA")
        signer.initSign(prk)
        signer.update(text.toByteArray(StandardCharsets.UTF_8))
        return signer.sign()
    }

    fun verify(clientToken: String, sig: ByteArray?): Boolean {
        val verifier = Signature.getInstance("SHA256withRSA")
        val pubSignK = RsaKeyPairHelper.getDevicePublicKey()
        AsdkLog.d(
            " verify: Public RSA signing key=\n " + CryptoUtils.toPublicKeyPem(pubSignK)
        )
        verifier.initVerify(pubSignK)
        // Checks against the currently stored device public key, so a pair regenerated after
        // signing makes this return false.
        verifier.update(clientToken.toByteArray())
        return verifier.verify(sig)
    }

    /**
     * Emits once, so each collection of generateJwt signs and emits exactly one token. The body is
     * the JSON of the issue time (iat) and expiry (exp) in seconds, the signed header names (ehts)
     * and the hash of what they sign (edts).
     */
    private fun getBody(): Flow<String> = NetworkTime.getInstance().getSystemOrNetworkTime().map { timeInfo ->
        val iat = timeInfo.timeFromLastNTPCall / 1000
        JSONObject().put("iat", iat).put("exp", iat + lifetimeSeconds).put("ehts", ehts).put("edts", edts).toString()
    }

    // Signs the body with the given private key, or the device key when none is given, and emits
    // the signed token.
    fun generateJwt(key: PrivateKey?): Flow<String> = getBody().transform { body ->
        val signature = Base64.encodeToString(
            sign(body, key ?: RsaKeyPairHelper.getDevicePrivateKey()),
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        )
        // Output is the body, a dot, then the URL-safe, unpadded, single-line Base64 of the
        // SHA256withRSA signature over the body's UTF-8 bytes.
        emit("$body.$signature")
    }

    // As generateJwt with the device key, over the URL-safe Base64 of the body.
    fun generateJwtBase64(): Flow<String> = getBody().transform { body ->
        val flags = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        val encodedBody = Base64.encodeToString(body.toByteArray(StandardCharsets.UTF_8), flags)
        val signature = Base64.encodeToString(sign(encodedBody, RsaKeyPairHelper.getDevicePrivateKey()), flags)
        emit("$encodedBody.$signature")
    }
}
