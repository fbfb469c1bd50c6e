/*
 * Writes messages to Android logcat under the tag "TMO" at the chosen priority. Each line is
 * prefixed with the caller's simple class name, method, line number and thread name, found by
 * walking the current stack. Extra arguments are joined to the message with spaces, and a
 * throwable's printed stack trace is appended. Lines of 3940 characters or more are cut into
 * consecutive chunks, and each chunk is printed separately.
 */
package com.valsaro.pr.androidcommon.log

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.logging.Logger
import kotlin.math.min

object AppLog {
    /**
     * Lines are split at MAX_LENGTH - 60 = 3940 characters.
     */
    private const val MAX_LENGTH = 4000
    private var stackIndex: Int? = null

    @JvmStatic
    fun verbose(msg: String, vararg args: Any?) {
        log(Log.VERBOSE, msg, null, *args)
    }

    @JvmStatic
    fun debug(msg: String, vararg args: Any?) {
        log(Log.DEBUG, msg, null, *args)
    }

    @JvmStatic
    fun info(msg: String, vararg args: Any?) {
        log(Log.INFO, msg, null, *args)
    }

    @JvmStatic
    fun error(msg: String, vararg args: Any?) {
        log(Log.ERROR, msg, null, *args)
    }

    @JvmStatic
    fun warn(msg: String, vararg args: Any?) {
        log(Log.WARN, msg, null, *args)
    }


    /**
     * Walks the stack and skips frames until the first one whose class name starts with AppLog's
     * name, which also matches nested classes such as AppLog$... It then returns the first frame
     * after that group. For example, from [Thread.getStackTrace, AppLog.findCallerElement,
     * AppLog.log, AppLog.info, MainActivity.onCreate] it returns MainActivity.onCreate, because
     * the leading Thread frame comes before any AppLog frame.
     */
    fun findCallerElement(): StackTraceElement {
        // Once stackIndex is set, the frame at that index is returned without searching.
        if (stackIndex != null) {
            // return actual one
            val stackTrace = Thread.currentThread().stackTrace
            return stackTrace[stackIndex!!]
        }

        // (re)find actual stack
        val stackTrace = Thread.currentThread().stackTrace
        var idx = 0
        var foundLogClass = false
        for (ste in stackTrace) {
            val clsName: String = ste.className
            val isMine = clsName.startsWith(AppLog::class.java.name)
            foundLogClass = foundLogClass || isMine

            if (foundLogClass && !isMine) {
                // we can get here only after our classes, first different one must be our caller
                return ste
            }
            ++idx
        }

        // Reached only when no frame follows the AppLog frames; at this point idx equals the
        // number of frames. A placeholder element with line number -1 is returned.
        stackIndex = idx
        return StackTraceElement(
            AppLog::class.java.name,
            "getCallingStackTraceElement",
            null,
            -1
        )
    }

    var seen = ConcurrentHashMap<Any, Any>()
    private val logger = Logger.getLogger(AppLog::class.java.name)

    internal fun log(level: Int, msg: String?, throwable: Throwable?, vararg args: Any?) {
        // Priorities below Log.VERBOSE (2) are dropped.
        if (level < Log.VERBOSE) {
            return
        }

        var message = msg

        if (args.isNotEmpty()) {
            // append all args to the msg, separated by spaces
            for (arg in args) {
                // Each argument is appended after a space, and a null msg starts as "". For
                // example, "x" with args 1 and null becomes "x 1 null".
                message = String.format("%s %s", message ?: "", arg)
            }
        }

        var prefix = ""
        // Any exception while building the prefix leaves it empty, so the message is still logged.
        try {
            val caller = findCallerElement()
            val className = caller.className
            val dotPos = className.lastIndexOf('.')
            // With the example frame this gives "MainActivity.onCreate:42:main ". Locale.US keeps
            // the line number in ASCII digits.
            prefix = String.format(
                Locale.US,
                "%s.%s:%d:%s ",
                if (dotPos == -1) className else className.substring(dotPos + 1),
                caller.methodName,
                caller.lineNumber,
                Thread.currentThread().name
            )
        } catch (ex: Exception) {
        }

        if (throwable != null) {
            val sw = StringWriter(256)
            val pw = PrintWriter(sw, false)
            throwable.printStackTrace(pw)
            pw.flush()
            // The printed stack trace is appended after the message, with the surrounding text
            // passed through trimIndent.
            message = message + ("\n                \n                " + sw + "\n                ").trimIndent()
        }

        val line = prefix + message
        if (line.length < MAX_LENGTH - 60) {
            Log.println(level, "TMO", line)
        } else {
            // Ceiling division. For example, a 9000-character line gives (9000 + 3939) / 3940 = 3
            // chunks, covering offsets 0–3940, 3940–7880 and 7880–9000. Cuts fall at fixed
            // offsets, even mid-word.
            val chunkCount: Int = (line.length + MAX_LENGTH - 60 - 1) / (MAX_LENGTH - 60)
            val chunks = ArrayList<String>(chunkCount)

            var i = 0
            while (i < line.length) {
                chunks.add(line.substring(i, min(line.length, i + MAX_LENGTH - 60)))
                i += MAX_LENGTH - 60
            }

            for (chunk in chunks) {
                Log.println(level, "TMO", chunk)
            }
        }
    }

    @JvmStatic
    fun logThrowable(throwable: Throwable) {
        // Logs an empty message at ERROR, so the output is the prefix plus the stack trace.
        log(Log.ERROR, "", throwable)
    }
}
