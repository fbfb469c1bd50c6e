/*
 * Holds the DAT SDK's preference keys and one shared store named DAT_PREFERENCES_NAME, created
 * lazily through instance. Per-client AKA keys join a fixed prefix and the client id, so each
 * client id gets its own entry. clearAllDats removes the current client's AKA DAT token together
 * with the enriched and plain DAT tokens, and datChange is a LiveData that observers can watch.
 */
package com.valsaro.datsdk.utils

import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData

import com.valsaro.commonssdk.models.RunTimeVariables
import com.valsaro.commonssdk.prefs.ASDKEnvPrefs

@Keep
class DATPrefs private constructor() : ASDKEnvPrefs(DAT_PREFERENCES_NAME) {

    /**
     * Only the AKA DAT key for the client id current at call time is removed; entries stored under
     * other client ids, and the key built by getAKATokenKey, stay in place.
     */
    fun clearAllDats() {
        remove(getAKADatTokenKey(RunTimeVariables.instance.clientId))
        remove(PREFS_ENRICHED_DAT_TOKEN)
        remove(PREFS_DAT_TOKEN)
    }

    /**
     * This LiveData belongs to each DATPrefs object, but instance hands out a single object, so
     * all callers share it.
     */
    val datChange = MutableLiveData<Any>()


    companion object {
        const val PREFS_ENRICHED_TOKEN_WORKER_STARTED = "com.valsaro.datsdk_EnrichedToken.started"
        const val PREFS_ENRICHED_DAT_TOKEN = "com.valsaro.datsdk_EnrichedToken"
        const val PREFS_DEVICE_ID = "com.valsaro.datsdk_device_id"

        const val PREFS_MSISDN = "com.valsaro.datsdk_sim_msisdn"
        // Joins prefix and client id with a hyphen. Client "abc" gives
        // "com.valsaro.datsdk_aka_dat_token-abc".
        private const val AKA_KEY_FORMAT = "%s-%s"
        private const val PREFS_AKA_TOKEN = "com.valsaro.datsdk_aka_token"
        private const val PREFS_AKA_DAT_TOKEN = "com.valsaro.datsdk_aka_dat_token"
        const val PREFS_AKA_TOKEN_INFO_LIST = "com.valsaro.datsdk_aka_token_info_list"
        const val PREFS_DH_DEVICE_PUBLIC_KEY = "com.valsaro.datsdk_device_pub_key_dh"
        const val PREFS_RSA_DEVICE_PUBLIC_KEY = "com.valsaro.datsdk_device_pub_key_rsa"
        const val PREFS_SERVER_PUBLIC_KEY = "com.valsaro.datsdk_server_pub_key"
        const val PREFS_SIM_STATE = "com.valsaro.datsdk_sim_state"
        const val PREFS_SET_NETWORK_DETAILS = "com.valsaro.datsdk_setNetworkDetails"
        const val PREFS_DAT_TOKEN = "com.valsaro.datsdk_dat_token"
        const val PREFS_DAT_PK = "com.valsaro.datsdk_dat_pk"
        const val PREFS_DAT_USE_HARDCODED_MSISDN = "com.valsaro.datsdk_use_hardcoded_msisdn"
        const val DAT_PREFERENCES_NAME = "com.valsaro.datsdk_ASDK_DAT"
        const val FCMID = "com.valsaro.datsdk_fcmid"
        const val APPID = "com.valsaro.datsdk_appid"
        const val APP_LANGUAGE = "com.valsaro.datsdk_applanguage"

        const val PREFERENCE_SUFFIX = "ASDK_FCM_HANDLER"

        @JvmStatic
        fun getAKATokenKey(clientId: String) = AKA_KEY_FORMAT.format(
            PREFS_AKA_TOKEN,
            clientId
        )

        /**
         * Key used to store aka dat tokens
         */
        @JvmStatic
        fun getAKADatTokenKey(clientId: String) = AKA_KEY_FORMAT.format(
            PREFS_AKA_DAT_TOKEN,
            clientId
        )

        // Volatile so that threads reading without the lock see a store assigned inside it.
        @Volatile
        private var datPrefs: DATPrefs? = null

        @JvmStatic
        val instance: DATPrefs
            get() {
                // Checks once without the lock and again inside it, so concurrent first calls
                // create only one DATPrefs.
                datPrefs ?: synchronized(this) {
                    datPrefs ?: DATPrefs().also {
                        datPrefs = it
                    }
                }
                return datPrefs as DATPrefs
            }
    }

}
