/*
 * Describes the handset for a request body. Most fields are filled from android.os.Build when the
 * object is built. Only network and imsi must be given, and imei defaults to null.
 */
package com.valsaro.datsdk.networkauth.models

import android.os.Build
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * device_id and device_name both come from Build.DEVICE, so they match unless the name is cut. For
 * example, a 60-character value keeps only its first 50 characters in device_name.
 */
@Keep
data class Device(
    @SerializedName("device_id")
    val device_id: String = Build.DEVICE,
    @SerializedName("type")
    val type: String = "Mobile",
    @SerializedName("os")
    val os: String = "Android",
    @SerializedName("os_version")
    val os_version: String = Build.VERSION.SDK_INT.toString(),
    // Device name is capped at 50 characters
    @SerializedName("device_name")
    val device_name : String = if(Build.DEVICE.length > 50) Build.DEVICE.substring(0, 50)
                                else Build.DEVICE,
    @SerializedName("make")
    val make: String = Build.MANUFACTURER,
    @SerializedName("model")
    val model: String = Build.MODEL,
    @SerializedName("network")
    val network: String,
    @SerializedName("imsi")
    val imsi: String?,
    @SerializedName("imei")
    val imei: String? = null
)
