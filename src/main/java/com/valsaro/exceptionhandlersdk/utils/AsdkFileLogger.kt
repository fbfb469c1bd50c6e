/*
 * Writes text lines to files in the app's external cache directory through one background thread
 * that drains a shared static queue. appendString, flush, deleteLogFile and terminate only enqueue
 * a message tagged with the target logger. run takes messages in FIFO order and either writes the
 * text or, when it equals one of the sentinel strings, performs that command. getTmoFileLogger
 * creates the single instance once, registers it in loggers and starts its thread; later calls
 * return that instance whatever arguments they pass. Files are opened in append mode behind an
 * 8192-character buffer, and each line is flushed after it is written.
 */
package com.valsaro.exceptionhandlersdk.utils

import android.content.Context

import androidx.annotation.Keep

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.Writer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue

/**
 * Logger util class to write log message into local file system.
 */
@Keep
class AsdkFileLogger private constructor(context: Context, fileName: String) : Runnable {

    /**
     * Key of this logger in loggers and the name given to the writer thread.
     */
    private val name: String = fileName

    /**
     * Whether or not log file should add date prefix for each line
     */
    var isAddPrefix = true

    /**
     * Stays null if openFile fails, in which case appendStringToFile and flushFile do nothing.
     */
    private var out: Writer? = null

    private var outFile: File? = null

    init {
        // openFile also assigns out and outFile itself; on IOException it returns null, which
        // leaves outFile null.
        outFile = openFile(context, name)
    }

    inner class LogMessage {
        var logger: AsdkFileLogger? = null
        var message: String? = null
    }

    /**
     * Runs on the writer thread for a terminate message: it closes the writer, forgets the file
     * and unregisters this logger by name.
     */
    private fun cleanUp() {
        try {
            out?.close()
            outFile = null
            loggers.remove(name)
        } catch (e: IOException) {
            AsdkLog.e("Clean-up issue(s): ${e.message}")
        }
    }

    /**
     * Closes the writer and deletes the file, then opens a new append writer on the same path,
     * which creates a fresh empty file so later lines keep being written.
     */
    private fun delete() {
        try {
            out?.close()
            outFile?.let {
                if (it.delete()) {
                    AsdkLog.d("Deleted file: $name")
                } else {
                    AsdkLog.d("Failed to delete file: $name. File might not exist.")
                }
            }
            out = outFile?.let { BufferedWriter(FileWriter(it, true), 8192) }
        } catch (e: Exception) {
            AsdkLog.e("Deleting file issue(s): ${e.message}")
        }
    }

    private fun openFile(context: Context, fileName: String): File? {
        return try {
            val file = File(context.externalCacheDir, fileName)
            outFile = file
            // A writer is opened whether or not this call created the file; an existing file
            // is appended to.
            val created = file.createNewFile()
            out = BufferedWriter(FileWriter(file, true), 8192)
            AsdkLog.d("Log creation result: $created")
            outFile
        } catch (e: IOException) {
            AsdkLog.e("Cannot create log file: ${e.localizedMessage}")
            null
        }
    }

    /**
     * Returns at once; the line is written later on the writer thread. Text equal to a sentinel
     * string is handled as that command instead of being written.
     */
    fun appendString(aString: String) {
        val msg = LogMessage()
        msg.logger = this
        msg.message = aString
        inputQueue.add(msg)
    }

    /**
     * Each line becomes the timestamp prefix (which ends in a space) plus the text plus a newline,
     * and it is flushed immediately. IOException is printed and not rethrown.
     */
    fun appendStringToFile(str: String) {
        try {
            out?.let {
                if (isAddPrefix) {
                    it.write("${datePrefix.format(Date(System.currentTimeMillis()))}$str")
                } else {
                    it.write(str)
                }
                it.write("\n")
                it.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun deleteLogFile() {
        val msg = LogMessage()
        msg.logger = this
        msg.message = DELETE_STR
        inputQueue.add(msg)
    }

    fun flush() {
        val msg = LogMessage()
        msg.logger = this
        msg.message = FLUSH_STR
        inputQueue.add(msg)
    }

    override fun run() {
        Thread.currentThread().name = name
        running = true
        try {
            while (running) {
                try {
                    val msg = inputQueue.take()
                    // Messages with a null logger or null text are skipped.
                    val logger = msg.logger ?: continue
                    val outputLine = msg.message ?: continue
                    if (outputLine == TERMINATE_STR) {
                        logger.cleanUp()
                        // running and inputQueue are static, so terminating any logger stops the
                        // one pump thread for all loggers.
                        running = false
                    } else if (outputLine == FLUSH_STR) {
                        logger.flushFile()
                    } else if (outputLine == DELETE_STR) {
                        logger.delete()
                    } else {
                        logger.appendStringToFile(outputLine)
                    }
                } catch (e: InterruptedException) {
                    // An interrupt is logged and ends the loop.
                    AsdkLog.w(e)
                    running = false
                }
            }
        } finally {
            // On exit, closes the writers still registered; a terminated logger has already been
            // removed by cleanUp.
            try {
                for (logger in loggers.values) {
                    val writer = logger.out
                    writer?.close()
                }
            } catch (e: IOException) {
                AsdkLog.e("Error closing file.")
            }
        }
    }

    /**
     * Enqueued behind any earlier messages, so those are written before the file is closed.
     */
    fun terminate() {
        val msg = LogMessage()
        msg.logger = this
        msg.message = TERMINATE_STR
        inputQueue.add(msg)
    }

    private fun flushFile() {
        out?.flush()
    }

    companion object {
        /**
         * Volatile so that the unsynchronized null check in getTmoFileLogger sees an instance
         * published by another thread.
         */
        @Volatile
        private var tmofileLogger: AsdkFileLogger? = null
        private val datePrefix = SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS ", Locale.ENGLISH)

        // sentinel messages for the queue pump
        private const val TERMINATE_STR = "com.valsaro.exceptionhandlersdkAsdkFileLogger.Terminate"
        private const val FLUSH_STR = "com.valsaro.exceptionhandlersdkAsdkFileLogger.Flush"
        private const val DELETE_STR = "com.valsaro.exceptionhandlersdkAsdkFileLogger.Delete"
        private var running = false
        private val inputQueue = LinkedBlockingQueue<LogMessage>()

        private var busCount = 0

        // the files being managed, by name
        private var loggers = HashMap<String, AsdkFileLogger>()

        @Keep
        @JvmStatic
        @Throws(IllegalStateException::class)
        fun getTmoFileLogger(context: Context, fileName: String): AsdkFileLogger? {
            var result: AsdkFileLogger? = null
            if (tmofileLogger == null) {
                synchronized(AsdkFileLogger::class.java) {
                    // An empty fileName throws only while no logger exists; once one exists, the
                    // check is never reached.
                    if (fileName.isNotEmpty()) {
                        if (tmofileLogger == null) {
                            result = AsdkFileLogger(context, fileName)
                            tmofileLogger = result
                            // Replaces the registry with a new map that holds only the new logger.
                            loggers = HashMap()
                            loggers[fileName] = result
                            val logWriter = Thread(result)
                            logWriter.start()
                        }
                    } else {
                        throw IllegalStateException("TmoFileLogger must have a valid context and fileName")
                    }
                }
            }
            // The existing logger, or the one this call created.
            return tmofileLogger
        }
    }
}
