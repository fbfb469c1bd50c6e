/*
 * Appends lines, by default prefixed with a timestamp, to csdk_transactions.txt in the app's
 * external cache directory. The file is written through an 8 KB buffered writer that is flushed
 * after each line. As a Runnable, run loops on the shared static queue; each WriteRequest names a
 * target writer and a message. The message is treated as a close, flush or delete command when it
 * equals one of the action strings, and is written otherwise. The companion object holds state
 * shared by all instances. The queue must be assigned before run starts, and writers before close
 * or run's cleanup, because both are dereferenced with !!.
 */
package com.valsaro.pr.androidcommon.log

import android.content.Context
import android.util.Log
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ArrayBlockingQueue

@Suppress("unused")
class TransactionLogWriter(context: Context) : Runnable {

    companion object {

        /**
         * The simple name is joined directly after "androidcommon" with no dot, giving
         * "com.valsaro.pr.androidcommonTransactionLogWriter.Terminate".
         */
        val TERMINATE_ACTION: String = "com.valsaro.pr.androidcommon${
            TransactionLogWriter::class.java.simpleName
        }.Terminate"
        val FLUSH_ACTION: String = "com.valsaro.pr.androidcommon${
            TransactionLogWriter::class.java.simpleName
        }.Flush"
        val DELETE_ACTION: String = "com.valsaro.pr.androidcommon${
            TransactionLogWriter::class.java.simpleName
        }.Delete"

        /**
         * One formatter is shared by every instance; SimpleDateFormat is not thread-safe, so write
         * locks on it. The pattern gives time then day.month.year, and its trailing space
         * separates the stamp from the message.
         */
        val timestampFormat: SimpleDateFormat = SimpleDateFormat("HH:mm:ss-dd.MM.yy ", Locale.ENGLISH)
        var writers: HashMap<String?, TransactionLogWriter?>? = null
        var queue: ArrayBlockingQueue<WriteRequest>? = null
        var instance: TransactionLogWriter? = null
        var threadCount: Int = 0
        /**
         * Static, so one flag governs every run loop; each loop keeps taking requests while it is
         * true.
         */
        var running: Boolean = false
    }

    /**
     * As an inner class, each request is created through an outer instance. The writer field picks
     * which instance handles it.
     */
    inner class WriteRequest {
        var writer: TransactionLogWriter? = null
        var message: String? = null
    }


    private var fileName: String? = null
    private var file: File? = null
    private var writer: BufferedWriter? = null
    var withTimestamp: Boolean = true

    /**
     * createNewFile returns false when the file already exists, and FileWriter in append mode
     * keeps earlier content. On IOException writer stays null, so write later ignores every
     * message.
     */
    init {
        file = File(context.externalCacheDir, "csdk_transactions.txt")
        fileName = "csdk_transactions.txt"
        try {
            val created: Boolean = file?.createNewFile() as Boolean
            writer = BufferedWriter(FileWriter(file, true), 8 * 1024)

            AppLog.info("Log creation result: $created")
        } catch (ioe: IOException) {
            AppLog.error("Cannot create log file: " + ioe.localizedMessage)
        }
    }

    fun write(message: String?) {
        // A missing writer, or a null or empty message, is ignored without error.
        if (writer == null || message == null || message.isEmpty()) {
            return
        }

        try {
            if (withTimestamp) {
                val timestamp: Long = System.currentTimeMillis()
                writer!!.write(synchronized(timestampFormat) { timestampFormat.format(Date(timestamp)) } + message)
            } else {
                writer!!.write(message)
            }

            writer!!.write("\n")
            // Flushing after every line puts it in the file immediately, so the buffer only
            // gathers the parts of one line.
            writer!!.flush()
        } catch (ioe: IOException) {
            ioe.printStackTrace()
        }
    }

    /**
     * writers must be non-null here. An IOException from flush or close skips the remaining steps,
     * leaving file set and the map entry in place.
     */
    fun close() {
        try {
            writer!!.flush()
            writer!!.close()

            file = null
            writers!!.remove(fileName)
        } catch (e: IOException) {
        }
    }

    /**
     * The writer is closed before the file is deleted. After close or an earlier delete, file is
     * null and only an error is logged.
     */
    fun deleteFile() {
        if (file == null) {
            AppLog.error("Context not set!")
            return
        }
        if (file!!.exists()) {
            try {
                writer!!.close()
                file!!.delete()
                AppLog.info("Deleted file: $fileName")
                file = null
                fileName = null
            } catch (e: Exception) {
                AppLog.error("Failed to delete file: $fileName")
            }
        } else {
            AppLog.info("file does not exist no need to delete.")
        }
    }

    override fun run() {
        if (fileName != null) {
            // fileName is set in init, so the thread is normally named after the file; the
            // numbered name is used only after deleteFile clears it.
            Thread.currentThread().name = fileName!!
        } else {
            Thread.currentThread().name = TransactionLogWriter::class.java.simpleName + threadCount
            ++threadCount
        }

        running = true

        try {
            while (running) {
                try {
                    // take blocks until a request arrives. An interrupt is logged at WARN and the
                    // loop continues.
                    val request: WriteRequest = queue!!.take()
                    val writer: TransactionLogWriter? = request.writer
                    val message: String? = request.message
                    // Commands are matched by string equality, so a plain message with exactly an
                    // action's text is handled as that command.
                    when (message) {
                        TERMINATE_ACTION -> {
                            writer!!.close()
                        }
                        FLUSH_ACTION -> {
                            try {
                                writer!!.writer!!.flush()
                            } catch (ignored: IOException) {
                            }
                        }
                        DELETE_ACTION -> {
                            writer!!.deleteFile()
                        }
                        else -> {
                            writer!!.write(message)
                        }
                    }
                } catch (e: InterruptedException) {
                    AppLog.log(Log.WARN, "", e)
                }
            }
        } finally {
            // On exit, closes the buffered writer of every registered instance; the first
            // IOException stops the remaining closes.
            try {
                for (logWriter in writers!!.values) {
                    if (logWriter!!.writer !== null) {
                        logWriter.writer!!.close()
                    }
                }
            } catch (ioe: IOException) {
                AppLog.error("Error closging file.")
            }
        }
    }
}
