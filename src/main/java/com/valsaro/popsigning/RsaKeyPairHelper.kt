/*
 * Keeps one 2048-bit RSA device key pair in encrypted SharedPreferences and hands out its public
 * and private halves separately. Each getter first reads its own stored encoding. If that is
 * absent, it moves the matching key out of the legacy SecureStorage. If that yields nothing, or
 * the stored bytes fail to decode, it generates a new pair and stores both halves, so the other
 * half is replaced too. A PEM of the public key is cached and cleared whenever the keys may
 * change, and the key getters and getSecureStorage are synchronized on this object.
 */
package com.valsaro.popsigning

import android.content.Context
import android.util.Base64

import androidx.annotation.Keep

import com.valsaro.commonssdk.prefs.ASDKEncryptedSharedPreferences
import com.valsaro.exceptionhandlersdk.utils.AsdkContextProvider

import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.atomic.AtomicReference

/**
 *  keypair is stored in encrypted Shared Prefs (migrated from the legacy secure storage)
 */
@Keep
object RsaKeyPairHelper {
    private const val RSA_ALGORITHM = "RSA"
    private const val RSA_KEY_SIZE = 2048
    /**
     * Created lazily by getSecureStorage and kept from then on; release only clears its context.
     */
    private var secureStorage: SecureStorage? = null
    internal val encryptedSharedPreferences = ASDKEncryptedSharedPreferences()

    // Cached PEM encoding of the device public key
    private val rsaPublicKey = AtomicReference<String>()
    private var rsaKeyPairHelper: RsaKeyPairHelper? = null

    /**
     * Preference keys for the X.509 public and PKCS#8 private encodings, while the legacy storage
     * uses "PUBK" and "PRK".
     */
    private const val RSA_KEY_PAIR_PRIVATE_KEY = "RSA_PRK"
    private const val RSA_KEY_PAIR_PUBLIC_KEY = "RSA_PUBK"

    /**
     * Keeps the SecureStorage instance, so a later getSecureStorage returns it with a null context
     * instead of building a new one.
     */
    fun release() {
        secureStorage?.context = null
        rsaKeyPairHelper = null
    }

    /**
     * Base64 of the X.509 encoding with no line breaks, not the PEM form that
     * getEncodedRSAPublicKey returns.
     */
    fun getDevicePublicKeyString(): String {
        return Base64.encodeToString(getDevicePublicKey().encoded, Base64.NO_WRAP)
    }

    fun getEncodedRSAPublicKey(): String {
        // The cache is filled on the first call and cleared by key generation or by private-key
        // migration, so a new pair gives a new PEM on the next call.
        val cached = rsaPublicKey.get()
        if (cached != null) {
            return cached
        }
        val pem = CryptoUtils.toPublicKeyPem(getDevicePublicKey())
        rsaPublicKey.set(pem)
        return pem
    }

    // Generates a new RSA keypair and stores both keys in the encrypted SharedPreferences.
    private fun generateAndStoreNewDeviceKeys(): KeyPair {
        // Clearing the cache first stops getEncodedRSAPublicKey from returning the old public key
        // once the pair changes.
        rsaPublicKey.set(null)
        val generator = KeyPairGenerator.getInstance(RSA_ALGORITHM)
        generator.initialize(RSA_KEY_SIZE)
        val keyPair = generator.genKeyPair()
        // Both halves are written, so the public and private getters keep returning a matching
        // pair.
        encryptedSharedPreferences.write(
            RSA_KEY_PAIR_PUBLIC_KEY,
            keyPair.public!!.encoded
        )
        encryptedSharedPreferences.write(
            RSA_KEY_PAIR_PRIVATE_KEY,
            keyPair.private!!.encoded
        )
        return keyPair
    }

    // Moves the public key from the legacy secure storage into the encrypted SharedPreferences.
    // Returns null if the key is missing or there's an issue.
    private fun getAndMigrateDevicePublicKey(
        encryptedSharedPreferences: ASDKEncryptedSharedPreferences,
        context: Context?
    ): PublicKey? {
        try {
            // A null context throws here, lands in the catch, throws again there and is printed,
            // and the method returns null, so the caller generates a new pair.
            val secureStorage = getSecureStorage(context!!)
            if (secureStorage.containsKey("PUBK")) {
                val keyData = (secureStorage.readData("PUBK"))
                encryptedSharedPreferences.write(
                    RSA_KEY_PAIR_PUBLIC_KEY,
                    keyData
                )
                secureStorage.removeData("PUBK")
                return decodePubK(keyData)
            }
        } catch (e: java.lang.Exception) {
            // Any failure also removes the legacy entry, so a key that couldn't be read or decoded
            // is never tried again.
            try {
                getSecureStorage(context!!).removeData("PUBK")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    // Helper function to decode an X.509 encoded public key.
    fun decodePubK(pubk: ByteArray): PublicKey {
        val keySpec = X509EncodedKeySpec(pubk)
        val keyFactory = KeyFactory.getInstance(RSA_ALGORITHM)
        return keyFactory.generatePublic(keySpec)
    }

    // Returns RSA public key.
    @Synchronized
    fun getDevicePublicKey(): PublicKey {
        // Lookup order is encrypted preferences, then legacy migration, then a fresh pair.
        val encodedKey: ByteArray? = encryptedSharedPreferences.read(RSA_KEY_PAIR_PUBLIC_KEY)
        return if (encodedKey != null) {
            try {
                decodePubK(encodedKey)
            } catch (e: Exception) {
                // Stored bytes that don't decode are replaced by a fresh pair, which also
                // overwrites the stored private key.
                generateAndStoreNewDeviceKeys().public
            }
        } else {
            // A device with only a legacy "PUBK" gets that key copied and decoded here, and a
            // device with neither gets a new pair.
            getAndMigrateDevicePublicKey(
                encryptedSharedPreferences,
                AsdkContextProvider.context
            )
                ?: generateAndStoreNewDeviceKeys().public!!
        }
    }

    // Moves the private key from the legacy secure storage into the encrypted SharedPreferences.
    // Returns null if the key is missing or there's an issue.
    private fun getAndMigrateDevicePrivateKey(
        encryptedSharedPreferences: ASDKEncryptedSharedPreferences,
        context: Context
    ): PrivateKey? {
        try {
            // The PEM cache is cleared even when nothing is migrated.
            rsaPublicKey.set(null)
            val secureStorage = getSecureStorage(context)
            if (secureStorage.containsKey("PRK")) {
                val encodedKey = secureStorage.readData("PRK")
                encryptedSharedPreferences.write(
                    RSA_KEY_PAIR_PRIVATE_KEY,
                    encodedKey
                )
                secureStorage.removeData("PRK")
                return decodePrK(encodedKey)
            }
        } catch (e: java.lang.Exception) {
            try {
                getSecureStorage(context).removeData("PRK")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    // Helper function to decode a PKCS#8 encoded private key.
    private fun decodePrK(prk: ByteArray): PrivateKey {
        val pKCS8EncodedKeySpec = PKCS8EncodedKeySpec(prk)
        val keyFactory = KeyFactory.getInstance(
            RSA_ALGORITHM
        )
        return keyFactory.generatePrivate(pKCS8EncodedKeySpec)
    }

    // Returns RSA private key.
    @JvmStatic
    @Synchronized
    fun getDevicePrivateKey(): PrivateKey {
        val encodedKey: ByteArray? = encryptedSharedPreferences.read(
            RSA_KEY_PAIR_PRIVATE_KEY
        )
        return if (encodedKey != null) {
            try {
                decodePrK(encodedKey)
            } catch (e: Exception) {
                generateAndStoreNewDeviceKeys().private
            }
        } else {
            getAndMigrateDevicePrivateKey(
                encryptedSharedPreferences,
                AsdkContextProvider.context!!
            )
                ?: generateAndStoreNewDeviceKeys().private
        }
    }

    /**
     * Synchronized, so concurrent first calls build only one SecureStorage; after that the context
     * argument is ignored.
     */
    @Synchronized
    fun getSecureStorage(context: Context): SecureStorage {
        if (secureStorage == null) {
            secureStorage = SecureStorage("sdk_rsakeykpair", context)
        }
        return secureStorage!!
    }

    /**
     * Writes the new pair only to the legacy SecureStorage and leaves the PEM cache untouched. The
     * getters pick it up by migration only when the encrypted preferences hold no entry, and a
     * context must be set.
     */
    fun generateNewDeviceKeys(): KeyPair {
        val context = AsdkContextProvider.context!!
        val secureStorage = getSecureStorage(context)
        val generator = KeyPairGenerator.getInstance(RSA_ALGORITHM)
        generator.initialize(RSA_KEY_SIZE)
        val keyPair = generator.genKeyPair()
        secureStorage.putData(
            "PUBK",
            keyPair.public.encoded
        )
        secureStorage.putData(
            "PRK",
            keyPair.private.encoded
        )
        return keyPair
    }
}
