/*
 * Keeps a Diffie-Hellman device key pair in the encrypted shared preferences shared with
 * RsaKeyPairHelper, and still reads pairs kept in SecureStorage by older versions.
 * getKeyPairFromEncryptedSP reads the stored pair. If there is none, it tries to migrate a legacy
 * pair out of the default SecureStorage, and failing that it generates and stores a fresh pair.
 * encodeDHPublicKey turns the public value y into HEX, BASE64 or NODE_JS_COMPATIBLE text and
 * caches the result in savedPublicKey. Every path that writes or clears the preference pair resets
 * that cache first. decodeDHPublicKey does the reverse for peer keys, rebuilding them against
 * CryptoUtils' prime and generator. Alias-based methods keep separate pairs in a second
 * SecureStorage.
 */
package com.valsaro.popsigning

import android.util.Base64

import androidx.annotation.Keep

import com.valsaro.commonssdk.prefs.ASDKEncryptedSharedPreferences
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode
import com.valsaro.exceptionhandlersdk.sdk.ExceptionHandler
import com.valsaro.exceptionhandlersdk.utils.AsdkContextProvider
import com.valsaro.exceptionhandlersdk.utils.AsdkLog

import java.math.BigInteger
import java.security.InvalidAlgorithmParameterException
import java.security.KeyFactory
import java.security.KeyPair
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.util.concurrent.atomic.AtomicReference

import javax.crypto.interfaces.DHPublicKey
import javax.crypto.spec.DHPublicKeySpec

import kotlin.Pair

@Keep
object DHKeyPairHelper {

    private const val BAD_DH_KEYPAIR = "Bad generation of DiffieHellman keypair"
    private const val BAD_KEY_DECODED = "Bad key decoded"
    /**
     * Holds the last encoded public key together with its encoding name. It is set only by
     * encodeDHPublicKey and reset to null before the preference pair is migrated, regenerated or
     * removed, so it never outlives the pair it was computed from.
     */
    private val savedPublicKey =
        AtomicReference<Pair<String, String>>() // Pair<String: Encoded DHPubKey, KeyEncoding>

    const val KEY_ENCODING_HEX = "HEX"

    const val KEY_ENCODING_BASE64: String = "BASE64"

    const val KEY_ENCODING_NODE_JS_COMPATIBLE: String = "NODE_JS_COMPATIBLE"

    const val ALGORITHM_AES_256_CBC: String = "aes-256-cbc"

    const val ALGORITHM_AES_192_CBC: String = "aes-192-cbc"

    const val ALGORITHM_AES_128_CBC: String = "aes-128-cbc"

    /**
     * Same value as NODE_JS_COMPATIBLE, so callers using it get base64 of the unsigned,
     * even-length bytes of y.
     */
    const val DAT_KEY_ENCODING = KEY_ENCODING_NODE_JS_COMPATIBLE

    /**
     * Two independent lazily built stores: the default one, which holds the legacy pair, and the
     * aliased one used by the alias-taking methods. destroy drops both.
     */
    private var secureStorage: SecureStorage? = null
    private var secureStorageAlias: SecureStorage? = null

    /**
     * Entry names in the encrypted preferences. They differ from the SecureStorage names, so the
     * old and new copies never collide.
     */
    private const val DH_KEY_PAIR_PUBLIC_KEY = "DH_PUBK"
    private const val DH_KEY_PAIR_PRIVATE_KEY = "DH_PRK"

    /**
     * Builds the default store on first use. If a held instance has lost its context, the current
     * application context is attached again instead of building a new instance.
     */
    @Synchronized
    private fun getSecureStorage(): SecureStorage {
        val applicationContext = AsdkContextProvider.context
        if (secureStorage == null) {
            secureStorage = SecureStorage("sdk_dhkeypair", applicationContext)
        } else if (secureStorage!!.context == null) {
            secureStorage!!.context = applicationContext
        }
        return secureStorage!!
    }

    /**
     * Names of the plain default pair. Alias methods pass the same names together with the alias.
     */
    private const val STORAGE_PUBLIC_KEY = "PUBK"
    private const val STORAGE_PRIVATE_KEY = "PRK"

    // The alias older versions kept their pair under, and the stored names of its two entries
    private const val LEGACY_KEY_PAIR_ALIAS_KEY = "DH_KEY_PAIR"
    /**
     * Concatenated at compile time, for example "DH_KEY_PAIR" + "PUBK" gives "DH_KEY_PAIRPUBK".
     */
    private const val LEGACY_KEY_PAIR_PUBLIC_ALIAS_KEY = LEGACY_KEY_PAIR_ALIAS_KEY + STORAGE_PUBLIC_KEY
    private const val LEGACY_KEY_PAIR_PRIVATE_ALIAS_KEY = LEGACY_KEY_PAIR_ALIAS_KEY + STORAGE_PRIVATE_KEY

    /**
     * Given an algorithm, return the matching key bit size size (128, 192, or 256).
     */
    fun keyBitSizeByAlgo(algo: String): Int {
        // Matching ignores case. For example "AES-192-CBC" gives 192, while "aes-256-gcm" matches
        // none of the three and throws an UN_SUPPORTED_OPERATION exception built by
        // ExceptionHandler.
        return if (ALGORITHM_AES_256_CBC.equals(
                algo,
                ignoreCase = true
            )
        ) 256 else if (ALGORITHM_AES_192_CBC.equals(algo, ignoreCase = true)) 192 else if (ALGORITHM_AES_128_CBC.equals(
                algo,
                ignoreCase = true
            )
        ) 128 else throw ExceptionHandler.getInstance().createException(
            ExceptionCode.UN_SUPPORTED_OPERATION,
            "Algorithm $algo not supported"
        )
    }

    fun wipeSecureStorage() {
    }

    fun dumpSecureStorage() {
    }


    /**
     * Lets user to pass an alias and generates the key pair based on alias.
     */
    @Keep
    fun getKeyPair(alias: String): KeyPair {
        // Both entries must exist. If only one is present, for example after a failed second
        // write, a new pair is generated and overwrites the survivor.
        val localSecureStorage = getSecureStorage(alias)
        return if (localSecureStorage.containsKey(alias + STORAGE_PUBLIC_KEY) &&
                localSecureStorage.containsKey(
                    alias +
                            STORAGE_PRIVATE_KEY
                )
            ) {
                getExistingKeyPair(localSecureStorage, alias)
            } else {
                generateNewDeviceKeys(localSecureStorage, alias)
            }
    }

    /**
     * Lets user to pass an alias and generates a new key pair for that alias.
     */
    fun generateNewDeviceKeys(alias: String): KeyPair? {
        return generateNewDeviceKeys(getSecureStorage(alias), alias)
    }

    /**
     * Lets user to pass an alias and sharedSecret and generates the key pair based on alias.
     *
     * return Key pair from shared secret.
     */
    fun generateNewDeviceKeys(alias: String, sharedSecret: String): KeyPair? {
        return generateNewDeviceKeys(getSecureStorage(alias), alias, sharedSecret)
    }

    /**
     * Generates a new device key pair and stores it in encrypted shared preference.
     */
    @Synchronized
    fun generateNewDeviceKeys(): KeyPair? {
        // Shares the object lock with getKeyPairFromEncryptedSP and encodeDHPublicKey, so
        // generation cannot interleave with a read or an encode.
        return generateAndStoreNewDeviceKeys(RsaKeyPairHelper.encryptedSharedPreferences)
    }

    @Synchronized
    fun getKeyPairFromEncryptedSP(): KeyPair {
        val pref = RsaKeyPairHelper.encryptedSharedPreferences
        val privateBytes = pref.read(DH_KEY_PAIR_PRIVATE_KEY)
        val publicBytes = pref.read(DH_KEY_PAIR_PUBLIC_KEY)
        // A pair is read back only when both byte arrays were found.
        if (privateBytes != null && publicBytes != null) {
            return try {
                // Any exception while parsing, not only the wrapped ones, discards the stored pair
                // and replaces it with a newly generated one.
                getKeyPair(privateBytes, publicBytes)
            } catch (e: Exception) {
                generateAndStoreNewDeviceKeys(pref)
            }
        } else {
            // Null here means no legacy pair existed or migration failed. In both cases a new pair
            // is generated.
            return getAndMigrateKeyPair(pref)
                ?: generateAndStoreNewDeviceKeys(pref)
        }
    }

    /**
     * Read the existing keypair form encrypted shared preference.
     * if old keypair available at unencrypted location then migrate keys to encrypted shared preference.
     */
    private fun getAndMigrateKeyPair(pref: ASDKEncryptedSharedPreferences): KeyPair? {
        var existingKeys: KeyPair? = null
        try {
            // Reset before the migration because the pair being served may change.
            savedPublicKey.set(null)
            existingKeys = getKeyPairFromSecureStorage()
            if (existingKeys != null) {
                // The public key is written before the private key. If the private write throws,
                // the catch below still clears the legacy entries.
                pref.write(DH_KEY_PAIR_PUBLIC_KEY, existingKeys.public.encoded) //persist new
                pref.write(
                    DH_KEY_PAIR_PRIVATE_KEY,
                    existingKeys.private.encoded
                ) //persist new
                // The legacy entries are removed only after both preference writes succeed, so a
                // crash before this point leaves the old copy readable.
                DHKeyPairHelper.clearAllKeyPair() //delete old keypair (alias and default)
            }
            return existingKeys
        } catch (exception: Exception) {
            // On any failure the legacy entries are removed and null is returned, so the caller
            // generates a fresh pair. An ASDKException from this removal is only printed.
            try {
                DHKeyPairHelper.clearAllKeyPair()
            } catch (clearException: ASDKException) {
                clearException.printStackTrace()
            }
        }
        return null
    }

    /**
     * Generate the new keypair and store into encrypted shared preference for device
     */
    private fun generateAndStoreNewDeviceKeys(pref: ASDKEncryptedSharedPreferences): KeyPair {
        try {
            // Reset so that encodeDHPublicKey cannot return the encoding of the replaced key.
            savedPublicKey.set(null)
            val keys = CryptoUtils.generateDefaultKeyPair()
            pref.write(DH_KEY_PAIR_PUBLIC_KEY, keys.public.encoded)
            pref.write(DH_KEY_PAIR_PRIVATE_KEY, keys.private.encoded)
            return keys
        } catch (algorithmException: NoSuchAlgorithmException) {
            // Only these two checked exceptions are wrapped with BAD_DH_KEYPAIR. Anything else
            // thrown by generation or the writes propagates unchanged.
            throw ExceptionHandler.getInstance().wrapException(algorithmException, BAD_DH_KEYPAIR)
        } catch (parameterException: InvalidAlgorithmParameterException) {
            throw ExceptionHandler.getInstance()
                .wrapException(parameterException, BAD_DH_KEYPAIR)
        }
    }

    /**
     * Parses both halves. Only NoSuchAlgorithmException and InvalidKeySpecException are wrapped
     * with BAD_KEY_DECODED.
     */
    @Throws(ASDKException::class)
    private fun getKeyPair(privateBytes: ByteArray, publicBytes: ByteArray): KeyPair {
        return try {
            val privateKey = CryptoUtils.parsePrivateKey(privateBytes)
            val publicKey = CryptoUtils.parsePublicKey(publicBytes)
            KeyPair(publicKey, privateKey)
        } catch (algorithmException: NoSuchAlgorithmException) {
            throw ExceptionHandler.getInstance()
                .wrapException(algorithmException, BAD_KEY_DECODED)
        } catch (invalidKeySpecException: InvalidKeySpecException) {
            throw ExceptionHandler.getInstance()
                .wrapException(invalidKeySpecException, BAD_KEY_DECODED)
        }
    }

    /**
     * Reads a key pair kept in secure storage by older versions, for backward compatibility.
     */
    private fun getKeyPairFromSecureStorage(): KeyPair? {
        // Looks first for the legacy alias entries, then for the plain names, and returns null
        // when neither complete pair exists. Unlike the public getKeyPair(), it never generates a
        // pair.
        val localSecureStorage = getSecureStorage()
        return if (synchronized(localSecureStorage) {
                localSecureStorage.containsKey(LEGACY_KEY_PAIR_PUBLIC_ALIAS_KEY)
            } &&
            synchronized(localSecureStorage) {
                localSecureStorage.containsKey(
                    LEGACY_KEY_PAIR_PRIVATE_ALIAS_KEY
                )
            }
        ) {
            synchronized(localSecureStorage) {
                getExistingKeyPair(localSecureStorage, LEGACY_KEY_PAIR_ALIAS_KEY)
            }
        } else if (localSecureStorage.containsKey(STORAGE_PUBLIC_KEY) &&
            localSecureStorage.containsKey(
                STORAGE_PRIVATE_KEY
            )
        ) {
            getExistingKeyPair(localSecureStorage)
        } else {
            null
        }
    }

    /**
     * Renames a plain default pair to the legacy alias names, for example PUBK to DH_KEY_PAIRPUBK.
     * Each entry is copied before its plain name is removed, so the data always exists under at
     * least one name. The public entry is moved first.
     */
    fun migrateDefaultKeys(secureStorage: SecureStorage) {
        //Migrate default keys
        if (secureStorage.containsKey(STORAGE_PUBLIC_KEY) &&
            secureStorage.containsKey(STORAGE_PRIVATE_KEY)
        ) {
            synchronized(secureStorage) {
                secureStorage.putData(
                    LEGACY_KEY_PAIR_PUBLIC_ALIAS_KEY,
                    secureStorage.readData(STORAGE_PUBLIC_KEY)
                )
            }
            secureStorage.removeData(STORAGE_PUBLIC_KEY)
            synchronized(secureStorage) {
                secureStorage.putData(
                    LEGACY_KEY_PAIR_PRIVATE_ALIAS_KEY,
                    secureStorage.readData(STORAGE_PRIVATE_KEY)
                )
            }
            secureStorage.removeData(STORAGE_PRIVATE_KEY)
        }
    }

    /**
     * Removes both the legacy alias entries and the plain entries from the default store. It does
     * not touch the encrypted preferences, the aliased store or savedPublicKey.
     */
    fun clearAllKeyPair() {
        val secureStorage = getSecureStorage()
        synchronized(secureStorage) {
            secureStorage.removeData(LEGACY_KEY_PAIR_PRIVATE_ALIAS_KEY)
        }
        synchronized(secureStorage) {
            secureStorage.removeData(LEGACY_KEY_PAIR_PUBLIC_ALIAS_KEY)
        }
        //Backward compatibility
        secureStorage.removeData(STORAGE_PRIVATE_KEY)
        secureStorage.removeData(STORAGE_PUBLIC_KEY)
    }

    /**
     * After this, the next getKeyPairFromEncryptedSP finds no pair and goes through migration and
     * then generation.
     */
    @Synchronized
    fun clearDHKeyPair() {
        savedPublicKey.set(null)
        RsaKeyPairHelper.encryptedSharedPreferences.remove(DH_KEY_PAIR_PUBLIC_KEY, DH_KEY_PAIR_PRIVATE_KEY)
    }

    /**
     * Follows the same lookup order as getKeyPairFromSecureStorage. When nothing is found, it
     * generates a default pair under the plain names and parses it back, so the returned pair is
     * the one read from storage. The encrypted preferences are not involved.
     */
    fun getKeyPair(): KeyPair? {
        val localSecureStorage = getSecureStorage()
        return if (synchronized(localSecureStorage) {
                localSecureStorage.containsKey(LEGACY_KEY_PAIR_PUBLIC_ALIAS_KEY)
            } &&
            synchronized(localSecureStorage) {
                localSecureStorage.containsKey(
                    LEGACY_KEY_PAIR_PRIVATE_ALIAS_KEY
                )
            }
        ) {
            synchronized(localSecureStorage) {
                getExistingKeyPair(localSecureStorage, LEGACY_KEY_PAIR_ALIAS_KEY)
            }
        } else if (localSecureStorage.containsKey(STORAGE_PUBLIC_KEY) &&
            localSecureStorage.containsKey(
                STORAGE_PRIVATE_KEY
            )
        ) {
            getExistingKeyPair(localSecureStorage)
        } else {
            generateNewDeviceKeys(localSecureStorage)
            getExistingKeyPair(localSecureStorage)
        }
    }

    @Synchronized
    private fun getSecureStorage(alias: String?): SecureStorage {
        val applicationContext = AsdkContextProvider.context
        if (secureStorageAlias == null) {
            secureStorageAlias = SecureStorage(applicationContext, alias)
        } else if (secureStorageAlias!!.context == null) {
            secureStorageAlias!!.context = applicationContext
        }
        return secureStorageAlias!!
    }

    /**
     * Reads the aliased entries and logs the public key in PEM form at verbose level. Decoding
     * failures are wrapped with BAD_KEY_DECODED.
     */
    private fun getExistingKeyPair(storage: SecureStorage?, alias: String): KeyPair {
        // reading previously created keys
        AsdkLog.v("reading existing custom keys from secure storage...")
        val privateBytes = storage!!.readAliasedData(STORAGE_PRIVATE_KEY, alias)
        val publicBytes = storage.readAliasedData(STORAGE_PUBLIC_KEY, alias)
        return try {
            val privateKey = CryptoUtils.parsePrivateKey(privateBytes)
            val publicKey =
                CryptoUtils.parsePublicKey(publicBytes)
            AsdkLog.v(alias + " PubK:\n" + CryptoUtils.toPublicKeyPem(publicKey))
            KeyPair(publicKey, privateKey)
        } catch (algorithmException: NoSuchAlgorithmException) {
            throw ExceptionHandler.getInstance()
                .wrapException(algorithmException, BAD_KEY_DECODED)
        } catch (invalidKeySpecException: InvalidKeySpecException) {
            throw ExceptionHandler.getInstance()
                .wrapException(invalidKeySpecException, BAD_KEY_DECODED)
        }
    }

    /**
     * Creates a random pair for the alias and writes the public key before the private key. If the
     * second write fails, getKeyPair(alias) later sees an incomplete pair and regenerates.
     */
    private fun generateNewDeviceKeys(storage: SecureStorage?, alias: String): KeyPair {
        return try {
            val keys = CryptoUtils.generateDefaultKeyPair()
            val publicKey = keys.public
            AsdkLog.v(alias + " PUBK:" + CryptoUtils.toPublicKeyPem(publicKey))
            AsdkLog.v("saving custom keys to secure storage...")
            storage!!.putAliasedData(
                STORAGE_PUBLIC_KEY,
                keys.public.encoded,
                alias
            )
            storage.putAliasedData(
                STORAGE_PRIVATE_KEY,
                keys.private.encoded,
                alias
            )
            keys
        } catch (algorithmException: NoSuchAlgorithmException) {
            throw ExceptionHandler.getInstance()
                .wrapException(algorithmException, BAD_DH_KEYPAIR)
        } catch (parameterException: InvalidAlgorithmParameterException) {
            throw ExceptionHandler.getInstance()
                .wrapException(parameterException, BAD_DH_KEYPAIR)
        }
    }


    /**
     * Uses the same entry names as the random pair, so a pair built from a shared secret replaces
     * any earlier pair under that alias.
     */
    private fun generateNewDeviceKeys(
        storage: SecureStorage?, alias: String, sharedSecret: String
    ): KeyPair {
        return try {
            // the private key is derived from sharedSecret
            val keys = CryptoUtils.generateCustomKeyPair(sharedSecret)
            storage!!.putAliasedData(
                STORAGE_PUBLIC_KEY,
                keys.public.encoded,
                alias
            )
            storage.putAliasedData(
                STORAGE_PRIVATE_KEY,
                keys.private.encoded,
                alias
            )
            keys
        } catch (algorithmException: NoSuchAlgorithmException) {
            throw ExceptionHandler.getInstance()
                .wrapException(algorithmException, BAD_DH_KEYPAIR)
        } catch (parameterException: InvalidAlgorithmParameterException) {
            throw ExceptionHandler.getInstance()
                .wrapException(parameterException, BAD_DH_KEYPAIR)
        }
    }

    /**
     * Same decoding as the aliased reader, but it uses the plain entry names and does not log the
     * key.
     */
    private fun getExistingKeyPair(storage: SecureStorage?): KeyPair {
        // reading previously created keys
        AsdkLog.v("reading existing keys from secure storage...")
        val privateBytes = storage!!.readData(STORAGE_PRIVATE_KEY)
        val publicBytes = storage.readData(STORAGE_PUBLIC_KEY)
        return try {
            val privateKey = CryptoUtils.parsePrivateKey(privateBytes)
            val publicKey = CryptoUtils.parsePublicKey(publicBytes)
            KeyPair(
                publicKey, privateKey
            )
        } catch (algorithmException: NoSuchAlgorithmException) {
            throw ExceptionHandler.getInstance()
                .wrapException(algorithmException, BAD_KEY_DECODED)
        } catch (invalidKeySpecException: InvalidKeySpecException) {
            throw ExceptionHandler.getInstance()
                .wrapException(invalidKeySpecException, BAD_KEY_DECODED)
        }
    }

    /**
     * Writes the pair under the plain names that getKeyPair() and migrateDefaultKeys look for.
     */
    private fun generateNewDeviceKeys(storage: SecureStorage?): KeyPair {

        try {
            val keys = CryptoUtils.generateDefaultKeyPair()
            val publicKey = keys.public
            AsdkLog.v("PubK:" + CryptoUtils.toPublicKeyPem(publicKey))
            AsdkLog.v("saving default keys to secure storage...")
            storage!!.putData(STORAGE_PUBLIC_KEY, keys.public.encoded)
            storage.putData(STORAGE_PRIVATE_KEY, keys.private.encoded)
            return keys
        } catch (algorithmException: NoSuchAlgorithmException) {
            throw ExceptionHandler.getInstance()
                .wrapException(algorithmException, BAD_DH_KEYPAIR)
        } catch (parameterException: InvalidAlgorithmParameterException) {
            throw ExceptionHandler.getInstance()
                .wrapException(parameterException, BAD_DH_KEYPAIR)
        }
    }

    /**
     * Peer keys are rebuilt with CryptoUtils.dhPrime and dhGenerator, so they must belong to that
     * group. The encoding name must match exactly; there is no case folding here, unlike
     * keyBitSizeByAlgo.
     */
    @Throws(ASDKException::class)
    fun decodeDHPublicKey(keyString: String, keyEncoding: String): DHPublicKey {
        try {
            return when (keyEncoding) {
                KEY_ENCODING_BASE64 -> CryptoUtils.decodeServerPublicKey(keyString)
                // HEX is parsed as an unsigned base-16 number. For example "0a1f" gives y = 2591.
                KEY_ENCODING_HEX -> KeyFactory.getInstance("DH")
                    .generatePublic(DHPublicKeySpec(
                        BigInteger(keyString, 16),
                        CryptoUtils.dhPrime,
                        CryptoUtils.dhGenerator)) as DHPublicKey
                // Going through hex reads the decoded bytes as an unsigned big-endian value, so a
                // leading byte with its top bit set does not make y negative.
                KEY_ENCODING_NODE_JS_COMPATIBLE -> KeyFactory.getInstance("DH")
                    .generatePublic(DHPublicKeySpec(
                        BigInteger(CryptoUtils.bytesToHex(Base64.decode(keyString, Base64.NO_WRAP)), 16), // Convert base64 to HexString
                        CryptoUtils.dhPrime, CryptoUtils.dhGenerator)) as DHPublicKey
                else -> throw UnsupportedOperationException("Invalid Key Encoding:$keyEncoding, should be NODE_JS_COMPATIBLE|HEX|BASE64")
            }
        } catch (e: NoSuchAlgorithmException) {
            AsdkLog.e("decodeDHPublicKey exception : %s", e.message)
            // Maps a missing DH provider to UN_SUPPORTED_OPERATION and a rejected key spec to
            // INVALID_ARGUMENTS.
            throw ExceptionHandler.getInstance().createException(ExceptionCode.UN_SUPPORTED_OPERATION, e.message)
        } catch (e: InvalidKeySpecException) {
            AsdkLog.e("decodeDHPublicKey exception : %s", e.message)
            throw ExceptionHandler.getInstance().createException(ExceptionCode.INVALID_ARGUMENTS, e.message)
        }
    }

    @Synchronized
    @Throws(ASDKException::class)
    fun encodeDHPublicKey(keyEncoding: String): String {
        // The cache serves only a request for the same encoding. Asking for another encoding
        // recomputes the value and replaces the cache.
        val cached = savedPublicKey.get()
        if (null != cached && cached.second == keyEncoding) {
            //Return saved valid publicKey
            return cached.first
        }
        val keyPair: KeyPair = getKeyPairFromEncryptedSP()

        return try {
            // If the stored public key is not a DHPublicKey, the cast fails and an
            // UN_SUPPORTED_OPERATION exception is thrown.
            val publicKey = keyPair.public as DHPublicKey
            encodeDHPublicKey(publicKey, keyEncoding).also {
                savedPublicKey.set(Pair(it, keyEncoding))
            }
        } catch (e: ClassCastException) {
            throw ExceptionHandler.getInstance()
                .createException(ExceptionCode.UN_SUPPORTED_OPERATION, "Public Key is not of type Diffie-Hellman")
        }
    }

    @Throws(ASDKException::class)
    private fun encodeDHPublicKey(dhPublicKey: DHPublicKey, keyEncoding: String): String {
        return when (keyEncoding) {
            // BASE64 uses the two's-complement bytes of y, which gain a leading zero byte when the
            // top bit is set. NODE_JS_COMPATIBLE does not. For example, y = 0x80 gives "AIA=" here
            // but "gA==" as NODE_JS_COMPATIBLE.
            KEY_ENCODING_BASE64 -> Base64.encodeToString(dhPublicKey.y.toByteArray(), Base64.NO_WRAP)
            KEY_ENCODING_HEX -> yHexValue(dhPublicKey)
            KEY_ENCODING_NODE_JS_COMPATIBLE -> Base64.encodeToString(CryptoUtils.hexStringToByteArray(yHexValue(dhPublicKey)), Base64.NO_WRAP)
            else -> throw ExceptionHandler.getInstance()
                .createException(ExceptionCode.UN_SUPPORTED_OPERATION, "Invalid Key Encoding:$keyEncoding, should be NODE_JS_COMPATIBLE|HEX|BASE64")
        }
    }

    private fun yHexValue(dhPublicKey: DHPublicKey): String {
        // toString(16) drops leading zeros, so for example y = 0xabc yields the odd-length "abc".
        // It is padded to "0abc" so that the later byte conversion sees whole bytes.
        val yPublicBytes = dhPublicKey.y.toString(16)
        // Perform a bit of check to see if the hex didn't start with 0's
        // Can happen when first byte is less than hex 0x10.
        return if (yPublicBytes.length % 2 != 0) {
            AsdkLog.d("got public key with the first byte < 16")
            "0$yPublicBytes"
        } else yPublicBytes
    }

    /**
     * The next getSecureStorage call after this builds new instances bound to the current context.
     */
    fun destroy() {
        if (secureStorage != null) {
            // null is important to do.
            secureStorage!!.context = null
            secureStorage = null
        }
        if (secureStorageAlias != null) {
            secureStorageAlias!!.context = null
            secureStorageAlias = null
        }
    }
}
