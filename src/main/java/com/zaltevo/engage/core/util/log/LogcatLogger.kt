/*
 * Writes to Android logcat. Each call passes only when level is at or below that call's priority,
 * for example Log.WARN (5) drops debug (3). A null message is replaced with "no message".
 */
package com.zaltevo.engage.core.util.log

import android.util.Log


// b() does nothing and f() reports the level (the minified build shared them with a library
// interface).
class LogcatLogger(initialLogLevel: Int = Log.VERBOSE): LogSink {

    override var level: Int = initialLogLevel

    override fun verbose(message: String?, tag: String) {
        if (level <= Log.VERBOSE) {
            Log.v(tag, message ?: "no message")
        }
    }

    override fun info(message: String?, tag: String) {
        if (level <= Log.INFO) {
            Log.i(tag, message ?: "no message")
        }
    }

    override fun debug(message: String?, tag: String) {
        if (level <= Log.DEBUG) {
            Log.d(tag, message ?: "no message")
        }
    }

    override fun error(message: String?, throwable: Throwable?, tag: String) {
        if (level <= Log.ERROR) {
            Log.e(tag, message ?: "no message", throwable)
        }
    }

    override fun warn(message: String?, tag: String) {
        if (level <= Log.WARN) {
            Log.w(tag, message ?: "no message")
        }
    }

    override fun logException(e: Throwable?, tag: String) {
        if (level <= Log.ERROR) {
            // Logs an empty message with e attached, so logcat shows only the throwable. A null e
            // logs just an empty line.
            Log.e(tag, "", e)
        }
    }

    fun b() {}

    fun f(): Int = level

}
