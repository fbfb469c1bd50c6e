/*
 * Rewrites snake_case keys as camelCase and keeps their values, so client_id becomes clientId.
 * Results go into a new ConcurrentHashMap, so two keys with the same camel form overwrite each
 * other.
 */
package com.valsaro.commonssdk.utils

import androidx.annotation.Keep
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

object OauthParamsTransformation {

    @Keep
    fun snakeToCamelCaseKeyTransform(oauthParams: Map<String, String>): Map<String, String> {
        val outputOauthParams: MutableMap<String, String> = ConcurrentHashMap()

        for (key in oauthParams.keys) {
            val outputKey: String = key.split('_').joinToString(separator = "", transform = String::capitalize)
                    .replaceFirstChar { it.lowercase(Locale.getDefault()) }
            outputOauthParams[outputKey] = oauthParams[key]!!
        }

        return outputOauthParams
    }
}
