/*
 * Gives the PoP signing module one shared preferences store, backed by ASDKPrefs under a fixed
 * file name and created on first use. The companion holds the key constants and the instance,
 * which is built lazily through double-checked locking.
 */
package com.valsaro.popsigning

import androidx.annotation.Keep
import com.valsaro.commonssdk.prefs.ASDKPrefs
import kotlin.jvm.JvmStatic

/**
 * Preferences store used by the PoP signing module.
 */
@Keep
class PopSigningPrefs private constructor() :
    ASDKPrefs(PS_PREFS_NAME) {
    companion object {
        /**
         * Preferences file name
         */
        @Keep
        const val PS_PREFS_NAME: String = "PopSigningPreferences"

        /**
         * TransactionID cached token key
         */
        @Keep
        const val TRANS_ID_KEY: String =
            "transaction.id"

        /**
         * ClientID cached key
         */
        @Keep
        const val CLIENT_ID_KEY: String =
            "client.id"

        /**
         * Push type key
         */
        @Keep
        const val PUSH_TYPE_KEY: String = "push_type"
        /**
         * Volatile so a thread reading outside the lock sees a fully built instance.
         */
        @Volatile
        private var psPrefs: PopSigningPrefs? = null

        /**
         * @return The singleton instance of PopSigningPrefs
         */
        @get:Keep
        @JvmStatic
        val instance: PopSigningPrefs
            get() {
                var prefs = PopSigningPrefs.psPrefs
                if (prefs == null) {
                    synchronized(this) {
                        // Re-read under the lock, because another thread may have set the instance
                        // after the first check; without this a second instance could be built.
                        prefs = PopSigningPrefs.psPrefs
                        if (prefs == null) {
                            prefs = PopSigningPrefs()
                            PopSigningPrefs.psPrefs = prefs
                        }
                    }
                }

                // Both null branches assign prefs, so it is non-null here.
                return prefs!!
            }
    }
}
