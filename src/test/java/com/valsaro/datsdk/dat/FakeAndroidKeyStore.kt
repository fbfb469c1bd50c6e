/*
 * Registers an in-memory JCA provider named "AndroidKeyStore" that offers a KeyStore, an AES
 * KeyGenerator and an RSA KeyPairGenerator, all sharing the two maps of this object. A generator
 * learns its alias from the spec given at init. When it generates, it files the result under that
 * alias: an AES key, or an RSA private key together with a KeyCertificate holding the public key.
 * Store then reads and deletes those entries by alias. The spec init must come before generation,
 * or the key is made but never kept.
 */
package com.valsaro.datsdk.dat

import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * Test helper: Robolectric has no "AndroidKeyStore" JCA provider, which the SDK's encrypted
 * preferences (androidx MasterKey) and its secure storage (an RSA pair, popsigning.SecureStorage) need;
 * this one keeps AES keys and RSA pairs (the private key, and a certificate holding the public key) in
 * memory under their alias.
 */
object FakeAndroidKeyStore {
    /**
     * Holds AES keys and RSA private keys by alias; this map alone decides whether an alias
     * exists, and it drives the contains, size, aliases and creation-date answers.
     */
    private val keys = ConcurrentHashMap<String, Key>()
    /**
     * Holds entries only for RSA aliases, so the certificate lookups return null for an AES alias.
     */
    private val certificates = ConcurrentHashMap<String, Certificate>()

    fun install() {
        // Adds the provider only when none of that name is registered, so repeated calls keep the
        // first one.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(KeyStoreProvider())
    }

    /**
     * The JCA creates each class named below by reflection, through its no-argument constructor,
     * on every getInstance call.
     */
    class KeyStoreProvider : Provider("AndroidKeyStore", "1.0", "in-memory test key store") {
        init {
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyGenerator.AES", AesKeyGenerator::class.java.name)
            put("KeyPairGenerator.RSA", RsaKeyPairGenerator::class.java.name)
        }
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = certificates[alias]?.let { arrayOf(it) }
        override fun engineGetCertificate(alias: String): Certificate? = certificates[alias]
        /**
         * The date is the time of the call, not the time the key was stored.
         */
        override fun engineGetCreationDate(alias: String): Date? = if (keys.containsKey(alias)) Date() else null
        /**
         * Ignores the password and chain and stores only the key, so an entry set this way has no
         * certificate.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            keys[alias] = key
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        /**
         * Clears both maps, so an RSA alias also loses its certificate.
         */
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
            certificates.remove(alias)
        }
        /**
         * Copies the keys first, so later changes to the map do not affect the enumeration.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        /**
         * Always false, because certificates enter only through RSA generation and
         * engineSetCertificateEntry throws.
         */
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * Nothing is written or read, so KeyStore.load(null) succeeds and the map contents survive
         * it.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }

    class AesKeyGenerator : KeyGeneratorSpi() {
        /**
         * Stays null after a size-only init; the key is then generated but stored nowhere.
         */
        private var alias: String? = null
        private var size = 256

        override fun engineInit(random: SecureRandom?) = Unit
        override fun engineInit(keysize: Int, random: SecureRandom?) {
            size = keysize
        }
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // Any spec other than KeyGenParameterSpec fails here with ClassCastException.
            val spec = params as KeyGenParameterSpec
            alias = spec.keystoreAlias
            // A key size that is not positive keeps the current size, which starts at 256.
            if (spec.keySize > 0) size = spec.keySize
        }
        /**
         * Generates the key with the "AES" KeyGenerator that getInstance finds, then stores it
         * under the alias if one was given.
         */
        override fun engineGenerateKey(): SecretKey =
            KeyGenerator.getInstance("AES").apply { init(size) }.generateKey().also { key ->
                alias?.let { keys[it] = key }
            }
    }

    /** Makes an RSA pair under the alias of its KeyPairGeneratorSpec. */
    class RsaKeyPairGenerator : KeyPairGeneratorSpi() {
        private var alias: String? = null
        private var size = 2048

        override fun initialize(keysize: Int, random: SecureRandom?) {
            size = keysize
        }
        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            @Suppress("DEPRECATION")
            val spec = params as KeyPairGeneratorSpec
            alias = spec.keystoreAlias
            // As in AesKeyGenerator, a key size that is not positive leaves the 2048 default in
            // place.
            if (spec.keySize > 0) size = spec.keySize
        }
        override fun generateKeyPair(): KeyPair =
            KeyPairGenerator.getInstance("RSA").apply { initialize(size) }.generateKeyPair().also { pair ->
                alias?.let {
                    keys[it] = pair.private
                    // The public key is only reachable through this certificate, by way of
                    // getCertificate(alias).publicKey.
                    certificates[it] = KeyCertificate(pair.public)
                }
            }
    }

    /** The key store's certificate of a pair: it holds the public key. */
    class KeyCertificate(private val key: PublicKey) : Certificate("X.509") {
        /**
         * Returns the public key's own encoding, not a real X.509 structure.
         */
        override fun getEncoded(): ByteArray = key.encoded
        /**
         * Returns without checking any signature, so every verify call passes.
         */
        override fun verify(key: PublicKey) = Unit
        override fun verify(key: PublicKey, sigProvider: String?) = Unit
        override fun toString() = "certificate of $key"
        override fun getPublicKey(): PublicKey = key
    }
}
