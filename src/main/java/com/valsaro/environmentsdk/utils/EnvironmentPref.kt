/*
 * Provides one process-wide preference store, named after the app package plus _asdk_env, which is
 * created on the first call to getInstance.
 */
package com.valsaro.environmentsdk.utils

import android.content.Context

import androidx.annotation.Keep

import com.valsaro.commonssdk.prefs.ASDKPrefs

@Keep
class EnvironmentPref private constructor(context: Context) :
    ASDKPrefs(context.packageName + "_asdk_env") {

    companion object {
        const val PREF_ENV_NAME = "asdk_env"

        @Volatile
        private var envPrefs: EnvironmentPref? = null

        @Keep
        @JvmStatic
        fun getInstance(context: Context): EnvironmentPref {
            // Only the first context is used; later calls return the existing store whatever
            // context they pass.
            return envPrefs ?: synchronized(this) {
                envPrefs ?: EnvironmentPref(context).also { envPrefs = it }
            }
        }
    }
}
