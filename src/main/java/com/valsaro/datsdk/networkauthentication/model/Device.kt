/*
 * Describes the device for a Gson body. Type and OS default to constants, and the OS version,
 * name, make and model come from android.os.Build when an instance is built, with the name cut to
 * its first 50 characters. The caller supplies the device ID, network, IMSI and IMEI.
 */
package com.valsaro.datsdk.networkauthentication.model

import android.os.Build
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Device(
    @SerializedName("device_id")
    val device_id: String,
    @SerializedName("type")
    val type: String = "Mobile",
    @SerializedName("os")
    val os: String = "Android",
    @SerializedName("os_version")
    val os_version: String = Build.VERSION.SDK_INT.toString(),
    @SerializedName("device_name")
    val device_name: String = Build.DEVICE.take(50),
    @SerializedName("make")
    val make: String = Build.MANUFACTURER,
    @SerializedName("model")
    val model: String = Build.MODEL,
    @SerializedName("network")
    val network: String,
    @SerializedName("imsi")
    val imsi: String,
    @SerializedName("imei")
    val imei: String
)
