package com.valsaro.pr.connectionsdk.sdk.util

import kotlinx.serialization.Serializable

/**
 * necessary only for [ConnectionSdkUtils.getUsnFromToken]
 */
@Serializable
data class USNHolder(val usn: String)
