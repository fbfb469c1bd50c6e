/*
 * Loads feature-toggle settings into the shared RunTimeVariables object for one client and
 * environment. loadConfigurationFiles first makes sure the preference cache holds a config string,
 * copying the bundled asset JSON when nothing is cached or the stored version differs from
 * DEFAULT_CONFIG_VERSION. It then reads the cached string back and hands it to
 * updateRunTimeVariable. That method parses the "featureconfig" object and its nested "remconfig"
 * and turns each flag into a setConfigServiceEnabled call. It also passes on two long values and,
 * when present, the allowed carriers list. The runtime values come only from what is in
 * preferences, never straight from the asset.
 */
package com.valsaro.commonssdk

import androidx.annotation.Keep

import com.valsaro.commonssdk.models.ConfigService
import com.valsaro.commonssdk.models.RunTimeVariables
import com.valsaro.commonssdk.prefs.ConfigurationPref
import com.valsaro.exceptionhandlersdk.utils.AsdkContextProvider
import com.valsaro.exceptionhandlersdk.utils.AsdkLog

import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Keep
object ASDKConfiguration {
    private const val CONFIG_DEFAULT_JSON = "default_feature_config.json"

    private const val DEFAULT_CONFIG_VERSION = 5 // increment this to reset configuration
    private const val DEFAULT_CONFIG_VERSION_KEY = "defaultConfigVersion"

    /**
     * Fallback for "dat_refresh_rate_in_hours" when featureconfig lacks that key.
     */
    private const val DEFAULT_DAT_REFRESH_RATE : Long = 4 //hour

    /**
     * Copies the array entries in order; if a JSONException is thrown partway, the entries read
     * before it are still returned, so the list can be shorter than the array.
     */
    private fun getAllowedCarriersList(allowedCarriers: JSONArray) : List<String> {
        var carrierList : ArrayList<String> = arrayListOf()
        try {
            val length: Int = allowedCarriers.length()
            for (i in 0 until length) {
                val carrier: String = allowedCarriers.getString(i)
                carrierList.add(carrier)
            }
        } catch (ex : JSONException) {
        }
        return carrierList
    }

    /**
     * Only the key's presence is checked, so a present but non-numeric value makes getLong throw,
     * and updateRunTimeVariable's catch then skips every setting after that point.
     */
    private fun getLongFromJson(key: String, data: JSONObject, defaultValue : Long): Long {
        return if(data.has(key)) {
            data.getLong(key)
        }
        else {
            defaultValue
        }
    }

    /**
     * A present value is read as a string and parsed with String.toBoolean, so only "true" in any
     * letter case yields true; "yes" or "1" yield false. A missing key defaults to true, except
     * enable_multi_carrier_token, which defaults to false.
     */
    private fun getValuesFromJson(key: String, data: JSONObject): Boolean {
        return if (data.has(key)) {
            data.getString(key).toBoolean()
        } else {
            if (key == "enable_multi_carrier_token") {
                false
            } else {
                true
            }

        }
    }

    /**
     * Update and set the feature config
     * @param config stored configuration json
     */
    private fun updateRunTimeVariable(config: String?) {
        // Null or empty input returns before any setter runs, so RunTimeVariables keeps whatever
        // values it already had.
        if (config.isNullOrEmpty()) return
        try {
            val wrapper = JSONObject(config)
            // getJSONObject throws when "featureconfig" or "remconfig" is missing, so in that case
            // no setter runs at all.
            val featureConfig = wrapper.getJSONObject("featureconfig")
            val remConfig = featureConfig.getJSONObject("remconfig")
            // optJSONArray gives null when the key is absent or not an array, which leaves the
            // carrier list untouched below.
            val allowedCarriers = featureConfig.optJSONArray("allowedCarriers")
            // Setters run in this order; a JSONException thrown partway leaves the earlier
            // settings updated and the later ones at their previous values.
            RunTimeVariables.getInstance().run {
                setConfigServiceEnabled(
                    ConfigService.BIO_FACE,
                    getValuesFromJson("enable_face", featureConfig)
                )
                setConfigServiceEnabled(
                    ConfigService.BIO_FINGER_PRINT,
                    getValuesFromJson("enable_fingerprint", featureConfig)
                )
                setConfigServiceEnabled(
                    ConfigService.SIGN_UP,
                    getValuesFromJson("enable_signup", featureConfig)
                )
                setConfigServiceEnabled(
                    ConfigService.FALLBACK_LOGIN,
                    getValuesFromJson("enable_fallback", featureConfig)
                )
                setConfigServiceEnabled(
                    ConfigService.FORGOT_PASSWORD,
                    getValuesFromJson("enable_forgotpassword", featureConfig)
                )
                setConfigServiceEnabled(
                    ConfigService.NOT_ME,
                    getValuesFromJson("enable_notme", featureConfig)
                )
                setConfigServiceEnabled(
                    ConfigService.STAY_LOGIN,
                    getValuesFromJson("enable_stayloggedin", featureConfig)
                )
                setConfigServiceEnabled(
                    ConfigService.ENABLE_DAS_NETAUTH,
                    getValuesFromJson("enable_das_netauth", featureConfig)
                )
                setConfigServiceEnabled(
                    ConfigService.UNAUTHENTICATED_PAYMENT,
                    getValuesFromJson("enable_unauthorizedpayment", featureConfig)
                )
                setConfigServiceEnabled(
                    ConfigService.BIO,
                    getValuesFromJson("enable_bio", featureConfig)
                )
                setConfigServiceEnabled(
                    ConfigService.MULTI_CARRIER_TOKEN,
                    getValuesFromJson("enable_multi_carrier_token", featureConfig)
                )

                // remconfig
                setConfigServiceEnabled(
                    ConfigService.ENABLE_REM_NSEEMAIL,
                    getValuesFromJson("enable_nseemail", remConfig)
                )
                setConfigServiceEnabled(
                    ConfigService.ENABLE_REM_ACCESSTOKEN,
                    getValuesFromJson("enable_accesstoken", remConfig)
                )
                setConfigServiceEnabled(
                    ConfigService.ENABLE_REM_BIOPUSH,
                    getValuesFromJson("enable_biopush", remConfig)
                )
                setConfigServiceEnabled(
                    ConfigService.ENABLE_REM_FIRSTNAME,
                    getValuesFromJson("enable_firstname", remConfig)
                )
                setConfigServiceEnabled(
                    ConfigService.ENABLE_REM_USERPROFILE,
                    getValuesFromJson("enable_userprofile", remConfig)
                )
                setConfigServiceEnabled(
                    ConfigService.ENABLE_REM_AUTHCODE,
                    getValuesFromJson("enable_authcode", remConfig)
                )
                setConfigServiceEnabled(
                    ConfigService.ENABLE_REM_SETBIOENABLED,
                    getValuesFromJson("enable_setbioenabled", remConfig)
                )
                setConfigServiceEnabled(
                    ConfigService.ENABLE_REM_DATTAKEN,
                    getValuesFromJson("enable_dattoken", remConfig)
                )
                setConfigServiceEnabled(
                    ConfigService.ENABLE_REM_CONFIGSERVICE,
                    getValuesFromJson("enable_configservice", remConfig)
                )
                setConfigServiceEnabled(
                    ConfigService.ENABLE_REM_LOGOUT,
                    getValuesFromJson("enable_logout", remConfig)
                )
                setConfigServiceEnabled(
                    ConfigService.ENABLE_REM_DATCERTIFICATE,
                    getValuesFromJson("enable_datcertificate", remConfig)
                )
                setConfigServiceEnabled(
                    ConfigService.ENABLE_REM_UPDATE_PROFILE,
                    getValuesFromJson("enable_updateprofile", remConfig)
                )
                //Others
                setPopTokenTTL(getLongFromJson("popTokenTTL", featureConfig, 86400L))
                setDatRefreshRate(getLongFromJson("dat_refresh_rate_in_hours", featureConfig, DEFAULT_DAT_REFRESH_RATE))

                // Carriers are only replaced when the array exists; an empty array still sets an
                // empty list.
                allowedCarriers?.let{
                    setAllowedCarriers(getAllowedCarriersList(it))
                }
            }
        } catch (exception: JSONException) {
            // The failure is only logged; the caller is not told, and any settings applied before
            // the error remain.
            AsdkLog.e(exception)
        }
    }

    /**
     * Read the local default configuration file located in asset
     * and write it to shared pref which act as a cache
     */
    fun loadConfigurationFiles(clientId: String, environmentName: String) {
        val context = AsdkContextProvider.context
        val configPrefs = ConfigurationPref.instance
        // For example, environmentName "Prod" and clientId "AbC" give the key "prod_abc",
        // lowercased with the device's default locale.
        val configKey = environmentName.lowercase(Locale.getDefault()) + "_" +
            clientId.lowercase(Locale.getDefault())
        // No configuration, so read default and write to preference
        val isContainConfig = configPrefs.contains(configKey)
        // The stored version is kept per configKey, falling back to the single shared value. A
        // mismatch, or -1 when nothing was ever written, makes the bundled asset overwrite this
        // key's cached config.
        val configVersionKey = DEFAULT_CONFIG_VERSION_KEY + "_" + configKey
        val defaultConfigVersion = configPrefs.readInt(configVersionKey,
            configPrefs.readInt(DEFAULT_CONFIG_VERSION_KEY, -1))
        // On a first run nothing is stored, so the version reads -1, which differs from 5, and the
        // asset is copied. Once version 5 is written for this key, later calls skip the asset
        // while the key is present.
        if (!isContainConfig || defaultConfigVersion != DEFAULT_CONFIG_VERSION) {
            try {
                val inputStream = context.assets?.open(CONFIG_DEFAULT_JSON)
                // If assets is null, the safe calls leave configString null and nothing is
                // written. use closes the reader after readText.
                val configString = inputStream?.bufferedReader().use { it?.readText() }
                if (configString != null) {
                    AsdkLog.d("Writing Configuration in Prefs key = $configKey value = $configString")
                    configPrefs.writeString(configKey, configString)
                    // The version is recorded only after the string has been written, so a failed
                    // read leaves the asset to be retried on the next call.
                    configPrefs.writeInt(configVersionKey, DEFAULT_CONFIG_VERSION)
                }
            } catch (exception: Exception) {
                AsdkLog.e("Failed to load local default config", exception)
            }
        }

        // A missing entry becomes "", which updateRunTimeVariable ignores, leaving the runtime
        // values unchanged.
        val configString = configPrefs.readString(configKey, "") ?: ""
        AsdkLog.v("Configuration for Client :%s", clientId)
        updateRunTimeVariable(configString)
    }
}
