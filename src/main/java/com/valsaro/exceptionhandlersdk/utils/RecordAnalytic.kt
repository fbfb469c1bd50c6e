/*
 * Logs an analytics event at info level as an ordered map: "type" holds the event name first,
 * followed by the caller's debug entries. A debugInfo entry keyed "type" overwrites the event
 * name.
 */
package com.valsaro.exceptionhandlersdk.utils

import androidx.annotation.Keep

import java.util.LinkedHashMap

@Keep
object RecordAnalytic {

    const val KEY_TYPE = "type"

    enum class GenericEvent { SECURE_STORAGE_ERROR, NULL_EXCEPTION_CODE_ERROR }

    @JvmStatic
    fun recordDebugMap(key: GenericEvent, debugInfo: Map<String, String>) {
        val map: MutableMap<String, String> = LinkedHashMap()
        map[KEY_TYPE] = key.name
        if (debugInfo.isNotEmpty()) {
            map.putAll(debugInfo)
        }
        AsdkLog.i("genericEvent: $map")
    }
}
