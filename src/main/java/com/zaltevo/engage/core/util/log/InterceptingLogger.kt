/*
 * Implements LogSink by handing messages to a caller-supplied interceptor instead of logcat. Each
 * method filters by level and replaces a null message with fixed text. It then posts an
 * InterceptorTask to the main looper, so the interceptor runs on the main thread, asynchronously.
 * The tag argument is ignored.
 */
package com.zaltevo.engage.core.util.log

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.zaltevo.engage.core.IEngageLoggingInterceptor

class InterceptingLogger(
    val interceptor: IEngageLoggingInterceptor,
    ) : LogSink {

    /**
     * Defaults to Log.VERBOSE (2), so every call passes. With Log.WARN (5), debug checks 5 <= 3
     * and the message is dropped.
     */
    override var level = Log.VERBOSE
    private val nullMessage = "null_log_message"
    private val handler = Handler(Looper.getMainLooper())

    override fun verbose(message: String?, tag: String) {
        if (level <= Log.VERBOSE) {
            postToHandler(
                message ?: nullMessage,
                Log.VERBOSE
            )
        }
    }

    override fun info(message: String?, tag: String) {
        if (level <= Log.INFO) {
            postToHandler(
                message ?: nullMessage,
                Log.INFO
            )
        }
    }

    override fun debug(message: String?, tag: String) {
        if (level <= Log.DEBUG) {
            postToHandler(
               message ?: nullMessage,
                Log.DEBUG
            )
        }
    }

    override fun error(message: String?, throwable: Throwable?, tag: String) {
        if (level <= Log.ERROR) {
            postToHandler(
                (message ?: nullMessage) + (throwable?.message ?: ""),
                Log.ERROR
            )
        }
    }

    override fun warn(message: String?, tag: String) {
        if (level <= Log.WARN) {
            postToHandler(
                message ?: nullMessage,
                Log.WARN
            )
        }
    }

    override fun logException(e: Throwable?, tag: String) {
        // Only the exception's message is passed on, not its stack trace.
        if (level <= Log.ERROR) {
            postToHandler(
                e?.message ?: "no exception message",
                Log.ERROR
            )
        }
    }

    private fun postToHandler(message: String, level: Int) {
        handler.post(InterceptorTask(this, message, level))
    }

}
