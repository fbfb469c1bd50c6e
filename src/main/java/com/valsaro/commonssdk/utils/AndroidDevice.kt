/*
 * Holds device identity plus OS, SDK and app version strings as plain values.
 */
package com.valsaro.commonssdk.utils

import androidx.annotation.Keep

@Keep
data class AndroidDevice(
  val device_id: String,
  val model: String,
  val os: String,
  val os_version: String,
  val sdk_version: String,
  val app_version: String
)
