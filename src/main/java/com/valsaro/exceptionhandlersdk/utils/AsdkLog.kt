/*
 * Wraps android.util.Log with a level filter, tags taken from the calling frame, chunking of long
 * messages, optional mirroring to a java.util.logging file handler, and named stopwatch timers.
 * Every public overload funnels into log(), which drops messages below level, applies
 * String.format only when args are given, appends a throwable's stack trace, and prints the text
 * chunk by chunk. The host app's debuggable flag is read once through AsdkContextProvider.context,
 * and it decides the default level and whether the pretty-printing Gson exists. The timers keep a
 * TimeRecord per tag in logMap and report elapsed times through d().
 */
package com.valsaro.exceptionhandlersdk.utils

import android.content.pm.ApplicationInfo
import android.util.Log

import androidx.annotation.Keep

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.logging.FileHandler
import java.util.logging.Formatter
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogRecord
import java.util.logging.Logger

/**
 * Utility class for Asdk logging.
 */
@Keep
object AsdkLog {

    private const val PREFACE_LENGTH = 60

    /**
     * 4000 − 60 = 3940 characters per logcat line; a 10000-character message prints as chunks of
     * 3940, 3940 and 2120.
     */
    private const val MAX_LOG_LENGTH = 4000 - PREFACE_LENGTH

    private const val TAG = "ASDKLog"
    /**
     * Frame depth cached when the stack walk finds no caller; once set, later lookups skip the
     * walk.
     */
    private var stackIndex: Int? = null

    /**
     * Evaluated once, when the object is first used; if the provider Context is not set yet, the
     * lateinit read throws, this resolves to false, and it stays false for the life of the
     * process.
     */
    val isDebug: Boolean = try {
        AsdkContextProvider.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    } catch (e: Exception) {
        false
    }

    /**
     * VERBOSE lets every priority through; ERROR keeps only ERROR and ASSERT until setLevel
     * changes it.
     */
    private var level: Int = if (isDebug) Log.VERBOSE else Log.ERROR

    val gson: Gson? = if (isDebug) {
        GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create()
    } else {
        null
    }

    class TimeRecord {
        var startTime: Long = 0
        var count: Long = 0
        var totalTime: Long = 0
    }

    /**
     * Set before the handler is built, so it stays true even if FileHandler throws.
     */
    private var isEnabledFile = false

    var enableSCs = false

    private val logMap: ConcurrentHashMap<String, TimeRecord> = ConcurrentHashMap()

    private val logger = Logger.getLogger(AsdkLog::class.java.name)

    /**
     * Starts writing log statements to files through [logger].
     *
     * @param pattern the name of the output file
     * @param limit the maximum number of bytes to write to any one file
     * @param count the number of files to use
     */
    @JvmStatic
    fun enableFileLogging(pattern: String, limit: Int, count: Int) {
        isEnabledFile = true

        try {
            // The last argument enables append; output rotates across count files of at most limit
            // bytes each.
            val fileHandler: Handler = FileHandler(pattern, limit, count, true)
            fileHandler.formatter = LogFormatter()
            logger.addHandler(fileHandler)
            logger.useParentHandlers = false
            // log() mirrors records at Level.ALL, the lowest level, so any stricter logger level
            // would drop them.
            logger.level = Level.ALL
        } catch (e: IOException) {
            logger.log(Level.WARNING, "Failed to initialize logger handler.")
        }
    }

    class LogFormatter : Formatter() {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())

        /**
         * Writes only the timestamp and message; the record's level and source are left out.
         */
        override fun format(logRecord: LogRecord): String {
            return "${dateFormat.format(Date(logRecord.millis))} ${logRecord.message}\n"
        }
    }

    /**
     * Replaces any record for the same tag, which resets its count and total.
     */
    @JvmStatic
    fun startTime(tag: String?) {
        tag?.let {
            val timeRecord = TimeRecord()
            timeRecord.count = 0
            timeRecord.startTime = System.currentTimeMillis()
            timeRecord.totalTime = 0
            logMap[it] = timeRecord
        }
    }

    /**
     * Reports the time since startTime without resetting it: called 250 ms after the start it logs
     * "tag -> 250ms". Unknown or null tags are ignored.
     */
    @JvmStatic
    fun intermediateTime(tag: String?) {
        tag?.let {
            val timeRecord = logMap[it] ?: return
            val delta = System.currentTimeMillis() - timeRecord.startTime
            val deltaString = String.format(Locale.getDefault(), "%s -> %dms", it, delta)

            d(deltaString)
        }
    }

    @JvmStatic
    fun intermediateTime(tag: String?, type: String?) {
        tag?.let {
            if (type == null) {
                return
            }

            val timeRecord = logMap[it] ?: return
            val delta = System.currentTimeMillis() - timeRecord.startTime
            // %S upper-cases type, so tag "load" with type "net" logs "load-NET -> 120ms".
            val deltaString = String.format(Locale.getDefault(), "%s-%S -> %dms", tag, type, delta)

            d(deltaString)
        }
    }

    @JvmStatic
    fun endTime(tag: String?) {
        tag?.let {
            val timeRecord = logMap[tag] ?: return
            val delta = System.currentTimeMillis() - timeRecord.startTime
            val deltaString = String.format(Locale.getDefault(), "%s -> %dms", tag, delta)

            d(deltaString)

            logMap.remove(tag)
        }
    }

    /**
     * Each call adds the time since startTime, not since the previous call. Calls at 100 ms and
     * 300 ms give total 400 and count 2, so the log reads "tag -> 2 - 200ms". The division is
     * integer division.
     */
    @JvmStatic
    fun averageTime(tag: String?) {
        tag?.let {
            val timeRecord = logMap[tag] ?: return
            val delta = System.currentTimeMillis() - timeRecord.startTime
            timeRecord.totalTime = timeRecord.totalTime + delta
            timeRecord.count = timeRecord.count + 1
            val average = timeRecord.totalTime / timeRecord.count
            val deltaString = String.format(Locale.getDefault(), "%s -> %d - %dms", tag, timeRecord.count, average)

            d(deltaString)
        }
    }

    /**
     * Sends a log statement with either [AsdkLog.TAG] or the caller preface as tag, split into chunks of
     * [MAX_LOG_LENGTH] characters.
     */
    private fun log(priority: Int, msg: String, addPrefix: Boolean, throwable: Throwable?, vararg args: Any?) {
        if (priority < level) {
            return
        }

        // A message with no args is used as is, so a "%" in it is printed literally instead of
        // breaking the format.
        val formattedMessage = if (args.isNotEmpty()) {
            val formatArgs = (args as? Array<Any?>) ?: emptyArray()
            String.format(msg, *formatArgs)
        } else msg
        // Computed even when addPrefix is false, because the file mirror always uses it. It is ""
        // if the stack lookup throws.
        val preface = getLogPreface()

        val message = if (throwable != null) {
            val sw = StringWriter(256)
            val pw = PrintWriter(sw, false)
            throwable.printStackTrace(pw)
            pw.flush()
            formattedMessage + "\n                \n                ${sw}\n                ".trimIndent()
        } else formattedMessage
        val tag = if (addPrefix) preface else TAG
        // Each chunk is a separate logcat line and a separate file record that carries the same
        // preface.
        message.chunkedSequence(MAX_LOG_LENGTH).forEach {
            Log.println(priority, tag, it)

            if (isEnabledFile) {
                logger.log(Level.ALL, "$preface$it")
            }
        }
    }

    /**
     * Print out log message starting with [AsdkLog.TAG]
     */
    @JvmStatic
    fun dnp(msg: String) {
        log(Log.DEBUG, msg, false, null)
    }

    /**
     * Print out simple throwable message along with error message that indicates where the error happen.
     */
    @JvmStatic
    fun d(e: Throwable, msg: String) {
        log(Log.DEBUG, msg, true, e)
    }

    /**
     * Print out simple throwable message
     */
    @JvmStatic
    fun e(e: Throwable) {
        log(Log.ERROR, "", true, e)
    }

    @JvmStatic
    fun d(msg: String, vararg args: Any?) {
        log(Log.DEBUG, msg, true, null, *args)
    }

    @JvmStatic
    fun d(msg: String, throwable: Throwable? = null, vararg args: Any?) {
        log(Log.DEBUG, msg, true, throwable, *args)
    }

    /**
     * Round-trips the text through Gson to pretty-print it, only in debug builds. Input that is
     * not a JSON object logs the exception and then the raw text.
     */
    @JvmStatic
    fun dJson(jsonStr: String) {
        if (isDebug) {
            gson?.let {

                try {
                    val jsonObject = gson.fromJson(jsonStr, JsonObject::class.java)
                    val jsonString = gson.toJson(jsonObject)

                    d(jsonString)
                } catch (e: Exception) {
                    d(e)
                    d("Error parsing $jsonStr")
                }
            }
        }
    }

    @JvmStatic
    fun e(e: Throwable, format: String, str: String) {
        try {
            val msg = String.format(format, str)
            log(Log.ERROR, msg, true, e)
        } catch (ex: Exception) {
            e(ex)
        }
    }

    @JvmStatic
    fun e(msg: String, vararg args: Any?) {
        log(Log.ERROR, msg, true, null, *args)
    }

    @JvmStatic
    fun e(msg: String, throwable: Throwable? = null, vararg args: Any?) {
        log(Log.ERROR, msg, true, throwable, *args)
    }

    @JvmStatic
    fun i(msg: String, vararg args: Any?) {
        log(Log.INFO, msg, true, null, *args)
    }

    @JvmStatic
    fun i(msg: String, throwable: Throwable? = null, vararg args: Any?) {
        log(Log.INFO, msg, true, throwable, *args)
    }

    @JvmStatic
    fun i(e: Throwable) {
        log(Log.INFO, "", true, e)
    }

    @JvmStatic
    fun v(msg: String, vararg args: Any?) {
        log(Log.VERBOSE, msg, true, null, *args)
    }

    @JvmStatic
    fun v(msg: String, throwable: Throwable? = null, vararg args: Any?) {
        log(Log.VERBOSE, msg, true, throwable, *args)
    }

    @JvmStatic
    fun v(e: Throwable) {
        log(Log.VERBOSE, "", true, e)
    }

    @JvmStatic
    fun w(msg: String, vararg args: Any?) {
        log(Log.WARN, msg, true, null, *args)
    }

    @JvmStatic
    fun w(msg: String, throwable: Throwable? = null, vararg args: Any?) {
        log(Log.WARN, msg, true, throwable, *args)
    }

    @JvmStatic
    fun w(e: Throwable) {
        log(Log.WARN, "", true, e)
    }

    @JvmStatic
    fun d(e: Throwable) {
        log(Log.DEBUG, "", true, e)
    }

    @JvmStatic
    fun e(e: Throwable, msg: String) {
        log(Log.ERROR, msg, true, e)
    }

    private fun getLogPreface(): String {
        return try {
            val callingLine = getCallingStackTraceElement()
            var packageName = callingLine.className
            // keep only the simple class name
            val index = packageName.lastIndexOf('.')
            if (index != -1) {
                packageName = packageName.substring(index + 1)
            }
            String.format(
                Locale.US,
                "%s:  %s.%s:%d --->",
                TAG,
                packageName,
                callingLine.methodName,
                callingLine.lineNumber
            )
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Walk the stack until we find the first entry after the logging library that is *not* part of it.
     * If none is found, the stack depth is stored and used for later lookups.
     */
    private fun getCallingStackTraceElement(): StackTraceElement {
        val index = stackIndex
        if (index != null) {
            return Thread.currentThread().stackTrace[index]
        }

        val stackTrace = Thread.currentThread().stackTrace
        var loggerReached = false
        // The first frames belong to the VM and Thread.getStackTrace. The caller is the first
        // frame after the first AsdkLog frame whose class name does not start with AsdkLog's name,
        // so nested and lambda classes of AsdkLog are also skipped.
        stackTrace.forEach { stackTraceElement ->
            val isLogger = stackTraceElement.className.startsWith(AsdkLog.javaClass.name, false)
            loggerReached = loggerReached || isLogger
            if (loggerReached && !isLogger) {
                return stackTraceElement
            }
        }

        stackIndex = stackTrace.size

        // Placeholder frame with no file and line -1, used when no caller frame is found.
        return java.lang.StackTraceElement(
            AsdkLog.javaClass.name,
            "getCallingStackTraceElement",
            null,
            -1
        )
    }

    /**
     * Only logs at or above [level] will be recorded
     *
     * @param level can be one of [Log.VERBOSE]/[Log.DEBUG]/[Log.INFO]/... for android + file logging
     */
    @JvmStatic
    fun setLevel(level: Int) {
        // Takes an android.util.Log priority constant; the same filter applies to file mirroring,
        // since log() returns before writing anything.
        AsdkLog.level = level
    }
}
