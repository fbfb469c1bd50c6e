/*
 * A Gson-serialized config request with snake_case keys; platform and osVersion default to
 * "android" and the device's Build release.
 */
package com.valsaro.datsdk.config.model

import android.os.Build

import androidx.annotation.Keep

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

@Keep
data class ConfigRequest(
        @SerializedName("environment")
        val environment: String,
        @SerializedName("client_id")
        val clientId: String,
        @SerializedName("trans_id")
        val transId: String,
        @SerializedName("platform")
        val platform: String = "android",
        @SerializedName("os_version")
        val osVersion: String = Build.VERSION.RELEASE,
        @SerializedName("sdk_version")
        val sdkVersion: String) {

    // toJson method
    fun toJson(): String {
        // Keys come from the SerializedName annotations, so clientId is written as client_id.
        return Gson().toJson(this)
    }
}
