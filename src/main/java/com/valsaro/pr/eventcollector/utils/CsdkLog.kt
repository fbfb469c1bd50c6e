/*
 * Sends the Event Collector's log output to AppLog, gated by two mutable switches: one for info,
 * verbose and debug messages, one for warnings and errors. Most messages get a prefix naming the
 * caller's file, method and line. The prefix comes from walking the current thread's stack trace.
 * Debug messages and logged throwables carry no prefix. A null message or throwable is dropped
 * without output, so callers can pass values they have not checked.
 */
package com.valsaro.pr.eventcollector.utils

import com.valsaro.pr.androidcommon.log.AppLog

internal object CsdkLog { //NOSONAR
    // Switches for the debug and the error output.
    @JvmField
    var eventCollectorDebugLogging = true
    @JvmField
    var eventCollectorErrorLogging = true

    /**
     * Write and information message for debugging the Event Collector
     */
    @JvmStatic
    fun i(message: String?) {
        if (!eventCollectorDebugLogging) {
            return
        }
        if (message != null) {
            AppLog.info("${getCallerClassInfo()}: $message")
        }
    }

    @JvmStatic
    fun v(message: String?) {
        if (!eventCollectorDebugLogging) {
            return
        }
        if (message != null) {
            AppLog.verbose("${getCallerClassInfo()}: $message")
        }
    }

    @JvmStatic
    fun d(message: String?) {
        if (!eventCollectorDebugLogging) {
            return
        }
        if (message != null) {
            // Unlike the other message paths, debug output is passed on as is, without the caller
            // prefix.
            AppLog.debug(message)
        }
    }


    @JvmStatic
    fun e(ex: Exception?) {
        if (!eventCollectorErrorLogging) {
            return
        }
        if (ex != null) {
            // Only the throwable is logged here, with no caller prefix or message text.
            AppLog.logThrowable(ex)
        }
    }

    @JvmStatic
    fun e(message: String?) {
        if (!eventCollectorErrorLogging) {
            return
        }
        if (message != null) {
            AppLog.error("${getCallerClassInfo()}: $message")
        }
    }

    @JvmStatic
    fun e(message: String?, t: Throwable?) {
        if (!eventCollectorErrorLogging) {
            return
        }
        // The message and the throwable are checked separately, so either one is still logged when
        // the other is null.
        if (message != null) {
            AppLog.error("${getCallerClassInfo()}: $message")
        }
        if (t != null) {
            AppLog.logThrowable(t)
        }
    }

    /**
     * Warnings are gated by the error switch, not the debug switch.
     */
    @JvmStatic
    fun w(message: String?) {
        if (!eventCollectorErrorLogging) {
            return
        }
        if (message != null) {
            AppLog.warn("${getCallerClassInfo()}: $message")
        }
    }

    @Suppress("LoopWithTooManyJumpStatements") // NOSONAR
    fun getCallerClassInfo(): String {
        try {
            // Starting at -1 and incrementing first keeps i equal to the index of the current
            // frame.
            var i = -1
            for (element in Thread.currentThread().stackTrace) {
                i++
                if (element.className == CsdkLog::class.java.name && (
                        element.methodName == "i" ||
                                element.methodName == "v" ||
                                element.methodName == "d" ||
                                element.methodName == "w" ||
                                element.methodName == "e"
                        )
                ) {
                    // Steps from the logger method's frame to the next one, which is whoever
                    // called that method; e.g. if the frame for i sits at index 2, the prefix is
                    // built from index 3.
                    i++
                    if (i < Thread.currentThread().stackTrace.size) {
                        return Thread.currentThread().stackTrace[i].fileName +
                                ":" + Thread.currentThread().stackTrace[i].methodName +
                                ":" + Thread.currentThread().stackTrace[i].lineNumber
                    }
                }

            }
        } catch (e: Exception) { //NOSONAR
            // Do nothing
        }
        // With no matching frame, or if the stack walk throws, the prefix is empty and the logged
        // line starts with ": ".
        return ""
    }
}
