/*
 * Resolves per-environment settings from a bundled environment.json asset and caches each value in
 * EnvironmentPref under ASDK_ENVIRONMENT_<environment>_<key>. getEnvironmentConfig reads the cache
 * and fills it from the asset when the config version changes or a key is missing. It then passes
 * the value through withHostOverride before returning it. Failures while reading or parsing the
 * asset surface as SDK exceptions.
 */
package com.valsaro.environmentsdk

import androidx.annotation.Keep

import com.google.gson.Gson
import com.valsaro.commonssdk.prefs.ASDKPrefs
import com.valsaro.environmentsdk.utils.EnvironmentPref
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode
import com.valsaro.exceptionhandlersdk.exception.io.SDKIOException
import com.valsaro.exceptionhandlersdk.exception.system.SystemException
import com.valsaro.exceptionhandlersdk.sdk.ExceptionHandler
import com.valsaro.exceptionhandlersdk.utils.AsdkContextProvider
import com.valsaro.exceptionhandlersdk.utils.AsdkLog

import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

@Keep
object EnvironmentSdkImpl : EnvironmentSdkAgent {

    var envPrefs =
        EnvironmentPref.getInstance(AsdkContextProvider.context)
    const val PREFERENCE_SUFFIX = "ASDK_ENVIRONMENT"
    private const val CONFIG_VERSION = 1004

    private const val prodSites = "https://eas3.msg."
    private const val ppdSites = "https://stg1.ent.pc."

    @Throws(ASDKException::class)
    override fun getEnvironmentConfig(environment: String, pathKey: String): String {
        val key = "${PREFERENCE_SUFFIX}_${environment}_${pathKey}"

        // When the stored version differs from CONFIG_VERSION, only the requested environment is
        // reloaded before the version is recorded. Other environments keep their cached values
        // until a key lookup for them misses.
        if (envPrefs.readInt("${PREFERENCE_SUFFIX}_version") != CONFIG_VERSION) {
            loadEnvironmentConfigurations(environment)
            envPrefs.writeInt("${PREFERENCE_SUFFIX}_version", CONFIG_VERSION)
        }

        synchronized(this) {
            var configValue = envPrefs.readString(key)
            // A miss reloads the whole environment from the asset and reads the key once more; if
            // the key is still absent, a NULL_VALUE exception is thrown.
            if (configValue == null) {
                loadEnvironmentConfigurations(environment)
                configValue = envPrefs.readString(key)
            }
            return configValue?.let { withHostOverride(it) } ?: throw SystemException.NullPointer(
                ExceptionCode.NULL_VALUE.errorCode,
                "Null value for $key"
            )
        }
    }

    /**
     * The Java system property vvm.host.dat (scheme://host[:port]), when set, takes the place of
     * the configured scheme and host, so the endpoints can be pointed at another server.
     */
    private fun withHostOverride(url: String): String {
        val host = System.getProperty(HOST_PROPERTY)?.trimEnd('/') ?: return url
        return url.replaceFirst(Regex("^[a-zA-Z]+://[^/]+"), host)
    }

    const val HOST_PROPERTY = "vvm.host.dat"

    @Throws(ASDKException::class)
    fun loadEnvironmentConfigurations(
        environment: String,
        fileName: String = "environment.json"
    ) {
        try {
            val result = AsdkContextProvider.context.assets?.open(fileName)
                ?.bufferedReader()
                ?.use { reader -> reader.readText() }
            if (result != null) {
                val config = JSONObject(result).getJSONObject("Config")
                // When Gson reads into an untyped map, it turns JSON numbers into Double, so a
                // value of 30 is stored as the string 30.0.
                val map = Gson().fromJson(
                    config.getJSONObject(environment).toString(),
                    HashMap::class.java
                )

                map.forEach {
                    val key = "${PREFERENCE_SUFFIX}_${environment}_${it.key}"
                    AsdkLog.d("Writing key: $key")
                    envPrefs.writeString(key, it.value.toString())
                }
            }
        } catch (e: IOException) {
            ExceptionHandler.getInstance()
            throw SDKIOException(e, e.message)
        } catch (e: JSONException) {
            // A missing Config object or a missing environment entry ends up here and is rethrown
            // as a PARSE exception.
            throw ExceptionHandler.getInstance().createException(ExceptionCode.PARSE, e.message)
        } catch (e: NullPointerException) {
            throw ExceptionHandler.getInstance().createException(ExceptionCode.NULL_VALUE, e.message)
        }
    }
}
