/*
 * Finds the single engage-config.json among the app's assets, reads it as UTF-8 JSON and returns
 * its five string settings as SDKConfigData. loadConfig searches the assets root and each entry
 * directly below it, rejects zero or several matches, and checks that ConfigVersion is "3.0"
 * before reading any other field. Each required field is read through getConfigField, which turns
 * a missing key into EngageConfigException.
 */
package com.zaltevo.engage.core.util

import android.content.Context

import com.zaltevo.engage.core.util.exception.EngageConfigException
import com.zaltevo.engage.core.util.log.L

import java.io.InputStream

import org.json.JSONException
import org.json.JSONObject

internal object EngageConfigLoader {

    data class SDKConfigData(
        val configVersion: String,
        val endPoint: String,
        val appId: String,
        val tokenType: String,
        val verificationType: String
    )

    fun loadConfig(context: Context): SDKConfigData {
        val configFiles = mutableListOf<String>()
        val rootFiles = context.assets.list("")
        if (rootFiles?.contains("engage-config.json") == true) {
            configFiles.add("engage-config.json")
            L.i("Engage config found in assets folder root")
        }
        /**
         * Each root entry is listed as if it were a folder, so the search goes exactly one level
         * deep; for example, assets/engage/engage-config.json is recorded as
         * "engage/engage-config.json".
         */
        rootFiles?.forEach { file ->
            context.assets.list(file)?.let {
                if (it.contains("engage-config.json")) {
                    configFiles.add("$file/engage-config.json")
                    L.i("Engage config found in assets/$file")
                }
            }
        }

        /**
         * A copy at the root plus one in a subfolder also counts as two and is rejected.
         */
        if (configFiles.count() > 1) {
            throw EngageConfigException("More than one Engage config found")
        } else if (configFiles.isEmpty()) {
            throw EngageConfigException("No config found in assets folder root or child folders")
        }

        val inputStream: InputStream = context.assets.open(configFiles.first())
        val size: Int = inputStream.available()
        val buffer = ByteArray(size)
        inputStream.read(buffer)
        inputStream.close()
        val configJsonString = String(buffer, Globals.utf8Charset)

        val engageConfig = JSONObject(configJsonString)
        /**
         * ConfigVersion is read with getString directly, so a missing key here surfaces as
         * JSONException rather than EngageConfigException.
         */
        val configVersion = engageConfig.getString("ConfigVersion")
        if (configVersion != "3.0") {
            throw JSONException("ConfigVersion field in engage-config.json is not supported")
        }

        val endPoint = getConfigField(engageConfig, "EngageEndpoint")
        val sdkConfigVersion = getConfigField(engageConfig, "ConfigVersion")
        val appId = getConfigField(engageConfig, "EngageAppId")
        val tokenType = getConfigField(engageConfig, "EngageTokenType")
        val verificationType = getConfigField(engageConfig, "EngageVerificationType")

        return SDKConfigData(sdkConfigVersion, endPoint, appId, tokenType, verificationType)
    }

    /**
     * Returns the string value for key, and rethrows a missing or unconvertible value as
     * EngageConfigException naming that key.
     */
    fun getConfigField(config: JSONObject, key: String): String {
        return try {
            config.getString(key)
        } catch (ex: JSONException) {
            throw EngageConfigException(key + " field is not found in Engage configuration.")
        }
    }
}
