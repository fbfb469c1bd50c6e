package com.valsaro.commonssdk.fcm

import android.content.Context
import com.valsaro.exceptionhandlersdk.utils.AsdkContextProvider

/**
 * The push (FCM) token registered for an environment, kept in the SDK's preferences.
 */
object FCMTokenRepo {
    private const val PREFS = "com.valsaro.commonssdk_fcm"

    @JvmStatic
    fun getFCMTokenForEnv(environment: String): String? =
        AsdkContextProvider.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString("fcm_token_$environment", null)
}
