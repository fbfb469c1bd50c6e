/*
 * Describes the calling app for a Gson-serialized request. Only cnf must be passed. The SDK name,
 * version and package default to fixed strings, while app version and language are read from
 * device and runtime helpers each time an instance is built.
 */
package com.valsaro.datsdk.networkauth.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.valsaro.commonssdk.models.RunTimeVariables
import com.valsaro.commonssdk.utils.AppLocale
import com.valsaro.commonssdk.utils.DeviceUtils

@Keep
data class App(
    @SerializedName("push_token")
    val push_token: String? = null,
    @SerializedName("sdk_version")
    val sdk_version: String = "1.0.52.4",
    @SerializedName("sdk_name")
    val sdk_name: String = "datsdk",
    @SerializedName("app_pkg_id")
    val app_pkg_id: String = "com.valsaro.datsdk",
    @SerializedName("app_version")
    val app_version: String = DeviceUtils.getAppVersionName(),
    @SerializedName("cnf")
    val cnf: String,
    @SerializedName("lang")
    val lang: String = AppLocale.toString(RunTimeVariables.instance.getLanguage())
    ) {
    companion object {
        const val UNKNOWN = "UNKNOWN"
    }
}
