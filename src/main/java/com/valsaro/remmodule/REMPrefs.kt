/*
 * Gives the module one shared preferences object, backed by ASDKEnvPrefs under a fixed store name
 * and created lazily on first request.
 */
package com.valsaro.remmodule

import androidx.annotation.Keep

import com.valsaro.commonssdk.prefs.ASDKEnvPrefs

@Keep
class REMPrefs private constructor() : ASDKEnvPrefs(REM_PREFERENCES_NAME) {

    companion object {
        private const val REM_PREFERENCES_NAME = "com.valsaro.remmodule_ASDK_REM"
        const val KEY_BACKUP_REM_REPORT = "com.valsaro.remmodule_BACKUP_REM_REPORT"

        @Volatile
        private var remPrefs: REMPrefs? = null

        @Keep
        @JvmStatic
        fun getInstance(): REMPrefs {
            // Double-checked locking: the volatile field is read without a lock, then checked
            // again inside the lock, so concurrent first calls still create only one instance.
            return remPrefs ?: synchronized(this) {
                remPrefs ?: REMPrefs().also {
                    remPrefs = it
                }
            }
        }
    }
}
