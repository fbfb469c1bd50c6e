package com.zaltevo.engage.core.util

import android.content.Context
import android.util.Log

object Clock {
    @JvmStatic
    fun now(): Long = System.currentTimeMillis()

    /** The screen density in dpi, which the content server uses to pick image sizes. */
    @JvmStatic
    fun getDensityDpi(context: Context): Int = context.resources.displayMetrics.densityDpi

    /** Debug and verbose lines are written when the engage.app tag is loggable at DEBUG. */
    @JvmStatic
    fun isLoggingEnabled(): Boolean = try {
        Log.isLoggable("engage.app", Log.DEBUG)
    } catch (e: Throwable) {
        false
    }
}
