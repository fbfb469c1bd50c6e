package com.valsaro.datsdk.helperlib.sit.eap

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * EAP-AKA (RFC 4187) key derivation and message authentication: the master key from the identity
 * and the SIM's IK and CK, the session keys by the FIPS 186-2 PRF, and HMAC-SHA1-128 AT_MAC values.
 */
object EapAkaCommon {
    private const val EAP_RESPONSE = 2
    private const val TYPE_AKA = 23
    private const val SUBTYPE_CHALLENGE = 1
    private const val AT_RES = 3
    private const val AT_MAC = 11

    @JvmStatic
    fun createMasterKey(identity: ByteArray, ik: ByteArray, ck: ByteArray): ByteArray =
        MessageDigest.getInstance("SHA-1").digest(identity + ik + ck)

    /** Fills kEncr, kAut, msk and emsk, in that order, from the PRF output keyed with the master key. */
    @JvmStatic
    fun deriveKeys(masterKey: ByteArray, kEncr: ByteArray, kAut: ByteArray, msk: ByteArray, emsk: ByteArray) {
        val out = fips186Prf(masterKey, kEncr.size + kAut.size + msk.size + emsk.size)
        var at = 0
        for (key in listOf(kEncr, kAut, msk, emsk)) {
            System.arraycopy(out, at, key, 0, key.size)
            at += key.size
        }
    }

    @JvmStatic
    fun verifyMac(kAut: ByteArray, packetWithZeroMac: ByteArray, mac: ByteArray): Boolean =
        MessageDigest.isEqual(hmac(kAut, packetWithZeroMac), mac)

    /** The AT_MAC value of the challenge response that carries [res] for request [identifier]. */
    @JvmStatic
    fun eapCreateMac(kAut: ByteArray, res: ByteArray, identifier: Int): ByteArray =
        hmac(kAut, responsePacket(res, ByteArray(16), identifier))

    /** The EAP-Response/AKA-Challenge for request [identifier], Base64, as the server takes it. */
    @JvmStatic
    fun createChallengeResponse(res: ByteArray, mac: ByteArray, identifier: Int): String =
        Base64.encodeToString(responsePacket(res, mac, identifier), Base64.NO_WRAP)

    private fun responsePacket(res: ByteArray, mac: ByteArray, identifier: Int): ByteArray {
        val paddedRes = res.copyOf((res.size + 3) / 4 * 4)
        val attributes = ByteArrayOutputStream().apply {
            write(AT_RES); write((4 + paddedRes.size) / 4)
            val resBits = res.size * 8
            write(resBits shr 8); write(resBits and 0xFF); write(paddedRes)
            write(AT_MAC); write(5); write(0); write(0); write(mac)
        }.toByteArray()
        val length = 8 + attributes.size
        return byteArrayOf(
            EAP_RESPONSE.toByte(), identifier.toByte(), (length shr 8).toByte(), length.toByte(),
            TYPE_AKA.toByte(), SUBTYPE_CHALLENGE.toByte(), 0, 0
        ) + attributes
    }

    private fun hmac(key: ByteArray, data: ByteArray): ByteArray =
        Mac.getInstance("HmacSHA1").run {
            init(SecretKeySpec(key, "HmacSHA1"))
            doFinal(data).copyOf(16)
        }

    // FIPS 186-2 change notice 1 random number generator, as RFC 4187 section 7 uses it
    private fun fips186Prf(seed: ByteArray, length: Int): ByteArray {
        val modulus = BigInteger.ONE.shiftLeft(160)
        var xKey = BigInteger(1, seed)
        val out = ByteArrayOutputStream()
        while (out.size() < length) {
            repeat(2) {
                val w = BigInteger(1, sha1G(xKey.mod(modulus).toByteArray().takeLast20()))
                out.write(w.toByteArray().takeLast20())
                xKey = xKey.add(BigInteger.ONE).add(w).mod(modulus)
            }
        }
        return out.toByteArray().copyOf(length)
    }

    private fun ByteArray.takeLast20(): ByteArray =
        if (size >= 20) copyOfRange(size - 20, size) else ByteArray(20 - size) + this

    // The SHA-1 compression function over one zero-padded 64-byte block (the PRF's G function)
    private fun sha1G(block20: ByteArray): ByteArray {
        val w = IntArray(80)
        val block = block20.copyOf(64)
        for (i in 0 until 16) {
            w[i] = ((block[4 * i].toInt() and 0xFF) shl 24) or ((block[4 * i + 1].toInt() and 0xFF) shl 16) or
                ((block[4 * i + 2].toInt() and 0xFF) shl 8) or (block[4 * i + 3].toInt() and 0xFF)
        }
        for (i in 16 until 80) w[i] = Integer.rotateLeft(w[i - 3] xor w[i - 8] xor w[i - 14] xor w[i - 16], 1)
        val h = intArrayOf(0x67452301, 0xEFCDAB89.toInt(), 0x98BADCFE.toInt(), 0x10325476, 0xC3D2E1F0.toInt())
        var (a, b, c, d, e) = h
        for (i in 0 until 80) {
            val (f, k) = when (i / 20) {
                0 -> ((b and c) or (b.inv() and d)) to 0x5A827999
                1 -> (b xor c xor d) to 0x6ED9EBA1
                2 -> ((b and c) or (b and d) or (c and d)) to 0x8F1BBCDC.toInt()
                else -> (b xor c xor d) to 0xCA62C1D6.toInt()
            }
            val t = Integer.rotateLeft(a, 5) + f + e + k + w[i]
            e = d; d = c; c = Integer.rotateLeft(b, 30); b = a; a = t
        }
        val out = intArrayOf(h[0] + a, h[1] + b, h[2] + c, h[3] + d, h[4] + e)
        return ByteArray(20) { (out[it / 4] ushr (24 - 8 * (it % 4))).toByte() }
    }
}
