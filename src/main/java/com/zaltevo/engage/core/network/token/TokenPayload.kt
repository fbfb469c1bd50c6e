/*
 * Gson-serialized request body for the token endpoint, where each field is sent under its
 * SerializedName key.
 */
package com.zaltevo.engage.core.network.token

import android.os.Build

import com.google.gson.annotations.SerializedName

/**
 * os and model fall back to defaults, with model read from Build.MODEL when each instance is
 * built; unlike TokenMetadata, permissionDetails here is a list of strings and dpi is a string.
 */
internal data class TokenPayload(
    @SerializedName("token") val token: String,
    @SerializedName("tokenType") val tokenType: String,
    @SerializedName("enabled") val enabled: Boolean,
    @SerializedName("sdkVersion") val sdkVersion: String,
    @SerializedName("os") val os: String = "android",
    @SerializedName("osVersion") val osVersion: String,
    @SerializedName("model") val model: String = Build.MODEL,
    @SerializedName("hasPermissions") val hasPermissions: Boolean,
    @SerializedName("dpi") val dpi: String,
    @SerializedName("permissionDetails") val permissionDetails: List<String>,
    @SerializedName("deviceIdentifier") val deviceIdentifier: String?,
    @SerializedName("platformIdentifier") val platformIdentifier: String?,
    @SerializedName("carrierInfo") val carrierInfo: String?
)
