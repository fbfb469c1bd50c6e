package com.zaltevo.engage.core

import androidx.annotation.Keep

/** Receives every SDK log line (message and android.util.Log level) once set in EngageApp.Settings. */
@Keep
interface IEngageLoggingInterceptor {
    fun intercept(message: String, level: Int)
}
