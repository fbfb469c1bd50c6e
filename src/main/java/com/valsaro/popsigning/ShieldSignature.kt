/*
 * Hashes UTF-8 text with a chosen SHA algorithm and returns the digest either as zero-padded
 * lowercase hex or as unpadded URL-safe Base64.
 */
package com.valsaro.popsigning

import android.util.Base64

import androidx.annotation.Keep

import java.math.BigInteger
import java.nio.charset.Charset
import java.security.MessageDigest

object ShieldSignature {

    @Keep
    @JvmStatic
    fun getHash(algorithm: HashAlgorithm, data: String): String {
        // Each hex digit carries 4 bits, so SHA-256 gives 256 / 4 = 64 characters; the zero-padded
        // format keeps leading zero bytes that BigInteger drops.
        val len = algorithm.digestSize / 4
        val instance = MessageDigest.getInstance(algorithm.algorithmName)
        val digest = instance.digest(data.toByteArray(Charset.forName("UTF-8")))
        // Signum 1 reads the digest as unsigned, so a first byte of 0x80 or above doesn't give a
        // negative number.
        val bigInt = BigInteger(1, digest)
        return String.format("%0" + len + "x", bigInt)
    }

    @Keep
    @JvmStatic
    fun getHashWithBase64(algorithm: HashAlgorithm, data: String): String {
        val instance = MessageDigest.getInstance(algorithm.algorithmName)
        val digest = instance.digest(data.toByteArray(Charset.forName("UTF-8")))
        // No padding and no line breaks: a 32-byte SHA-256 digest becomes 43 characters,
        // with no '=' or '\n' to remove.
        val base64Digest = Base64.encode(digest, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        return String(base64Digest, Charset.forName("UTF-8"))
    }

    @Keep
    enum class HashAlgorithm(
        val algorithmName: String,
        val digestSize: Int
    ) {
        /**
         * digestSize is in bits and sets the hex length in getHash.
         */
        SHA1("SHA-1", 160),
        SHA256("SHA-256", 256),
        SHA384("SHA-384", 384),
        SHA512("SHA-512", 512);
    }
}
