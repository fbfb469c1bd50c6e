package com.valsaro.datsdk.dat.model

import androidx.annotation.Keep

/**
 * The SIM's identity sent with an AKA DAT request, and the key that signs the device's PoP tokens.
 */
@Keep
data class DeviceAttributes(
    val Pop_Signing_Key: String,
    val msisdn: String?,
    val imsi: String?,
    val imei: String?
)
