package com.valsaro.datsdk.helperlib.sit.eap

import android.util.Base64

/**
 * An EAP-Request/AKA-Challenge (RFC 4187) as the server sends it, Base64: its identifier, the
 * AT_RAND and AT_AUTN values for the SIM, and the AT_MAC to check.
 */
class EapAkaRequest private constructor(
    val identifier: Int,
    val rand: ByteArray,
    val autn: ByteArray,
    val mac: ByteArray,
    /** The packet with its AT_MAC value zeroed, which the MAC is computed over. */
    val packetWithZeroMac: ByteArray
) {
    /** The SIM authentication input, hex: length and value of RAND, then of AUTN. */
    fun iccChallenge(): String =
        (byteArrayOf(rand.size.toByte()) + rand + byteArrayOf(autn.size.toByte()) + autn)
            .joinToString("") { "%02x".format(it) }

    companion object {
        /** Null when the text is not an AKA-Challenge request carrying RAND, AUTN and MAC. */
        @JvmStatic
        fun parse(challenge: String): EapAkaRequest? {
            val packet = try {
                Base64.decode(challenge, Base64.DEFAULT)
            } catch (e: IllegalArgumentException) {
                return null
            }
            if (packet.size < 8 || packet[0].toInt() != 1 || packet[4].toInt() != 23 || packet[5].toInt() != 1) return null
            var rand: ByteArray? = null
            var autn: ByteArray? = null
            var mac: ByteArray? = null
            val zeroed = packet.copyOf()
            var at = 8
            while (at + 4 <= packet.size) {
                val type = packet[at].toInt() and 0xFF
                val length = (packet[at + 1].toInt() and 0xFF) * 4
                if (length == 0 || at + length > packet.size) return null
                val value = packet.copyOfRange(at + 4, at + length)
                when (type) {
                    1 -> rand = value
                    2 -> autn = value
                    11 -> {
                        mac = value
                        value.indices.forEach { zeroed[at + 4 + it] = 0 }
                    }
                }
                at += length
            }
            return EapAkaRequest(packet[1].toInt() and 0xFF, rand ?: return null, autn ?: return null, mac ?: return null, zeroed)
        }
    }
}
