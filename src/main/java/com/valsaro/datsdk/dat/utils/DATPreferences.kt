/*
 * Persists DAT tokens (L, enriched and AKA), a carrier token with its info list, and a server
 * public key in preferences whose keys are scoped by an "environment-clientId" prefix. One shared
 * instance is cached and replaced whenever a caller asks for a different prefix. Each DAT is
 * stored as JSON of a SimpleDAT under a key chosen by the token's parsed type. Reads deserialize
 * that JSON, and if nothing is stored they try to migrate a token from the older DATPrefs store,
 * re-saving it under the new key.
 */
package com.valsaro.datsdk.dat.utils

import androidx.annotation.Keep
import com.valsaro.commonssdk.prefs.ASDKEnvClientPrefs
import com.valsaro.commonssdk.utils.JsonUtils
import com.valsaro.datsdk.dat.model.DATType
import com.valsaro.datsdk.dat.model.JWT
import com.valsaro.datsdk.dat.model.SimpleDAT
import com.valsaro.datsdk.utils.DATPrefs

@Keep
class DATPreferences
/**
 * The constructor is private, so instances come only from getInstance, which keeps at most one
 * live instance at a time.
 */
private constructor(private val prefix: String, prefsName: String) :
    ASDKEnvClientPrefs(prefix, prefsName) {
    @Keep
    companion object {
        // DAT Preferences Key (L-DAT, E-DAT, AKA-DAT)
        // use getInstance(environment, clientId) to get DAT Preferences instance
        private const val PREFS_AKA_CARRIER_TOKEN = "com.valsaro.datsdk_aka_carrier_token"
        private const val PREFS_AKA_CARRIER_TOKEN_INFO_LIST = "com.valsaro.datsdk_aka_carrier_token_info_list"
        private const val PREFS_SERVER_PUBLIC_KEY = "com.valsaro.datsdk_server_pub_key"
        const val PREFS_DH_DEVICE_PUBLIC_KEY = "com.valsaro.datsdk_device_pub_key_dh"
        const val PREFS_RSA_DEVICE_PUBLIC_KEY = "com.valsaro.datsdk_device_pub_key_rsa"
        private const val PREFS_AKA_DAT_TOKEN = "com.valsaro.datsdk_aka_dat_token"
        const val PREFS_L_DAT_TOKEN = "com.valsaro.datsdk_l_dat_token"
        private const val PREFS_ENRICHED_DAT_TOKEN = "com.valsaro.datsdk_EnrichedToken"

        private const val KEY_FORMAT = "%s-%s"

        const val DAT_PREFERENCES_NAME = "com.valsaro.datsdk.dat_ASDK_DAT_Prefs"

        @Volatile
        private var datPrefs: DATPreferences? = null

        /**
         * Retrieve DAT Preferences instance
         *
         * @param environment Name of the environment
         * @param clientId client id
         * @param prefsName name of the preferences file
         * @return DAT Preferences instance
         */
        @Keep
        fun getInstance(environment: String, clientId: String, prefsName: String = DAT_PREFERENCES_NAME): DATPreferences {
            // For environment "prod" and clientId "abc" the prefix is "prod-abc", which the base
            // prefs class uses to scope every key.
            val prefix = String.format(KEY_FORMAT, environment, clientId)
            // Lock-free fast path: the volatile field is read once, and a cached instance with a
            // matching prefix is returned without synchronizing.
            datPrefs?.let {
                if (it.prefix == prefix) return it
            }
            return synchronized(this) {
                // The prefix is checked again under the lock so that two threads racing for the
                // same prefix build only one instance. A different prefix replaces the cached
                // instance, and callers still holding the old one keep using it.
                if (datPrefs?.prefix != prefix) datPrefs =
                    DATPreferences(prefix, prefsName)
                return datPrefs!!
            }
        }
    }

    fun saveDAT(datStr: String): SimpleDAT = saveJwt(JWT.createJWT(datStr))

    // Saves the JWT as a SimpleDAT under the key of its DAT type
    fun saveJwt(jwt: JWT): SimpleDAT {
        val gson = JsonUtils.gson
        val simpleDat = SimpleDAT(jwt.tokenStr, jwt.datType, jwt.exp)
        // The DAT type parsed from the token selects the storage key. Types other than the three
        // listed write nothing, but the built SimpleDAT is still returned.
        when (jwt.datType) {
            DATType.LDat -> {
                simpleDat.let {
                    writeString(PREFS_L_DAT_TOKEN, gson.toJson(it))
                }
            }
            DATType.EDat -> {
                simpleDat.let {
                    writeString(PREFS_ENRICHED_DAT_TOKEN, gson.toJson(it))
                }
            }
            DATType.AKADat -> {
                simpleDat.let {
                    writeString(PREFS_AKA_DAT_TOKEN, gson.toJson(it))
                }
            }
            else -> {
            }
        }
        return simpleDat
    }

    internal fun getDATType(datStr: String): DATType {
        return JWT.createJWT(datStr).datType
    }

    internal val serverPublicKey
        get() = readString(PREFS_SERVER_PUBLIC_KEY)

    // Only the three DAT entries are cleared. The carrier token, its info list and the server
    // public key stay stored.
    internal fun clearAllDats() {
        removeAKADAT()
        removeLDAT()
        removeEDAT()
    }

    internal fun removeAKADAT() {
        remove(PREFS_AKA_DAT_TOKEN)
    }

    val AKADAT: SimpleDAT?
        get() {
            return getDATByType(PREFS_AKA_DAT_TOKEN)
        }

    internal val carrierToken
        get() = readString(PREFS_AKA_CARRIER_TOKEN)

    internal val carrierTokenInfoListString get() = readString(PREFS_AKA_CARRIER_TOKEN_INFO_LIST)

    internal fun removeCarrierToken() {
        remove(PREFS_AKA_CARRIER_TOKEN)
    }

    internal fun removeCarrierTokenInfoList() {
        remove(PREFS_AKA_CARRIER_TOKEN_INFO_LIST)
    }

    internal fun removeLDAT() {
        remove(PREFS_L_DAT_TOKEN)
    }

    val LDAT: SimpleDAT?
        get() {
            return getDATByType(PREFS_L_DAT_TOKEN)
        }

    internal fun removeEDAT() {
        remove(PREFS_ENRICHED_DAT_TOKEN)
    }

    internal fun removeServerPublicKey() {
        remove(PREFS_SERVER_PUBLIC_KEY)
    }

    val EDAT: SimpleDAT?
        get() {
            return getDATByType(PREFS_ENRICHED_DAT_TOKEN)
        }

    internal fun saveCarrierToken(token: String): Boolean {
        return writeString(PREFS_AKA_CARRIER_TOKEN, token)
    }

    internal fun saveCarrierTokenInfoList(tokenInfo: String): Boolean = writeString(PREFS_AKA_CARRIER_TOKEN_INFO_LIST, tokenInfo)

    internal fun saveServerPublicKey(token: String): Boolean {
        return writeString(PREFS_SERVER_PUBLIC_KEY, token)
    }

    // If the new key has no value, the lookup falls through to migration, so the first read after
    // an upgrade may both read the old store and write a new entry.
    private fun getDATByType(datTypeStr: String): SimpleDAT? {
        val simpleDatStr = readString(datTypeStr)
        return simpleDatStr?.let {
            JsonUtils.gson.fromJson(it, SimpleDAT::class.java)
        }
            ?: migrateAndGetOldPrefs(datTypeStr)
    }

    /* Migrates DATs stored under the old keys to the new per-type keys */
    private fun migrateAndGetOldPrefs(datTypeStr: String): SimpleDAT? {
        var prefKey: String? = null
        // L-DAT came from a fixed old key. Enriched DAT used the same key name, read here from the
        // DATPrefs store. The AKA key is derived from the client id.
        when (datTypeStr) {
            PREFS_L_DAT_TOKEN -> {
                prefKey = "com.valsaro.datsdk_dat_token"
            }
            PREFS_ENRICHED_DAT_TOKEN -> {
                prefKey = PREFS_ENRICHED_DAT_TOKEN
            }
            PREFS_AKA_DAT_TOKEN -> {
                // The client id is taken as the text after the last "-" in the prefix, so
                // "prod-abc" yields "abc".
                val clientId = prefix.split("-").lastOrNull()
                prefKey = DATPrefs.getAKADatTokenKey(clientId.orEmpty())
            }
        }

        prefKey?.let {
            val dat = DATPrefs.instance.readString(it)
            dat?.let {
                return try {
                    // Re-saving through saveDAT writes the token under its new type key, so later
                    // reads skip migration. A token that fails to parse or save makes this return
                    // null, and the old entry is left in place.
                    saveDAT(it)
                } catch (e: Exception) {
                    null
                }
            }
        }
        // An unrecognised key, or no value under the old key, gives null.
        return null
    }
}
