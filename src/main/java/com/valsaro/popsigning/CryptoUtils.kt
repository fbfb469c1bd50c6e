package com.valsaro.popsigning

import android.util.Base64
import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.interfaces.DHPublicKey
import javax.crypto.spec.DHParameterSpec
import javax.crypto.spec.DHPrivateKeySpec
import javax.crypto.spec.DHPublicKeySpec

/**
 * Key and encoding helpers of the PoP signing SDK: Diffie-Hellman device keys in one fixed group
 * (the 2048-bit MODP group of RFC 3526, generator 2), PEM and hex encodings, and a JWT splitter.
 */
object CryptoUtils {

    @JvmField
    val dhPrime = BigInteger(
        "FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74020BBEA63B139B22514A08798E3404DDEF9519B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7EDEE386BFB5A899FA5AE9F24117C4B1FE649286651ECE45B3DC2007CB8A163BF0598DA48361C55D39A69163FA8FD24CF5F83655D23DCA3AD961C62F356208552BB9ED529077096966D670C354E4ABC9804F1746C08CA18217C32905E462E36CE3BE39E772C180E86039B2783A2EC07A28FB5C55DF06F4C52C9DE2BCBF6955817183995497CEA956AE515D2261898FA051015728E5A8AACAA68FFFFFFFFFFFFFFFF", 16
    )

    @JvmField
    val dhGenerator: BigInteger = BigInteger.valueOf(2)

    private val random = SecureRandom()

    /** 16 random bytes, an AES-CBC initialisation vector. */
    @JvmStatic
    fun generateRandomBytes(): ByteArray = ByteArray(16).also { random.nextBytes(it) }

    /** A new DH key pair in the fixed group. */
    @JvmStatic
    fun generateDefaultKeyPair(): KeyPair =
        KeyPairGenerator.getInstance("DH").run {
            initialize(DHParameterSpec(dhPrime, dhGenerator))
            generateKeyPair()
        }

    /** A DH key pair in the fixed group whose private value is the SHA-256 of [sharedSecret]. */
    @JvmStatic
    fun generateCustomKeyPair(sharedSecret: String): KeyPair {
        val x = BigInteger(1, MessageDigest.getInstance("SHA-256").digest(sharedSecret.toByteArray()))
        val factory = KeyFactory.getInstance("DH")
        val privateKey = factory.generatePrivate(DHPrivateKeySpec(x, dhPrime, dhGenerator))
        val publicKey = factory.generatePublic(DHPublicKeySpec(dhGenerator.modPow(x, dhPrime), dhPrime, dhGenerator))
        return KeyPair(publicKey, privateKey)
    }

    @JvmStatic
    fun parsePrivateKey(encoded: ByteArray): PrivateKey =
        KeyFactory.getInstance("DH").generatePrivate(PKCS8EncodedKeySpec(encoded))

    @JvmStatic
    fun parsePublicKey(encoded: ByteArray): PublicKey =
        KeyFactory.getInstance("DH").generatePublic(X509EncodedKeySpec(encoded))

    /** A server DH public key given as Base64 of its X.509 encoding. */
    @JvmStatic
    fun decodeServerPublicKey(base64: String): DHPublicKey =
        parsePublicKey(Base64.decode(base64, Base64.NO_WRAP)) as DHPublicKey

    @JvmStatic
    fun toPublicKeyPem(publicKey: PublicKey): String =
        "-----BEGIN PUBLIC KEY-----\n" +
            Base64.encodeToString(publicKey.encoded, Base64.DEFAULT) +
            "-----END PUBLIC KEY-----"

    @JvmStatic
    fun bytesToHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }

    @JvmStatic
    fun hexStringToByteArray(hex: String): ByteArray {
        val even = if (hex.length % 2 == 0) hex else "0$hex"
        return ByteArray(even.length / 2) { even.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }

    /**
     * A JSON Web Token split into its parts; parse() decodes the Base64url header and payload.
     */
    class JWT(private val token: String) {
        var header: String = ""
            private set
        var payload: ByteArray = ByteArray(0)
            private set
        var signature: ByteArray = ByteArray(0)
            private set

        fun parse() {
            val parts = token.split(".")
            require(parts.size >= 2) { "not a JWT" }
            val flags = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
            header = String(Base64.decode(parts[0], flags))
            payload = Base64.decode(parts[1], flags)
            if (parts.size > 2) signature = Base64.decode(parts[2], flags)
        }
    }
}
