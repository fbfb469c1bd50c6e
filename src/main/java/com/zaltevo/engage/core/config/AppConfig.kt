/*
 * Config and device data that the challenges read. A null engageConfig leaves no app ID, and
 * Challenge then fails with INTERNAL_ERROR.
 */
package com.zaltevo.engage.core.config

import android.content.Context

interface AppConfig {
    val engageConfig: EngageConfig?
    fun getDeviceId(context: Context): String
    fun setCleanupWorkerTimeInterval(timeInMin: Int): Int
    fun getExtraMetadata(key: String): Any?
}
