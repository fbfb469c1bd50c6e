/*
 * Dumps the logcat buffer into a file under the app's external cache and opens an email chooser
 * that attaches the file through a FileProvider URI. emailLogs drives the flow. It builds a file
 * name from the app version, the stored msisdn and the current minute, writes the dump to that
 * name, builds a body of app and device details, and launches the send intent. The dump, body and
 * name steps each fall back rather than throw. A failed dump leaves the mail without an
 * attachment, a failed body uses the subject text, and a failed name uses a fixed one.
 */
package com.valsaro.visualvoicemail.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

import androidx.core.content.FileProvider

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.timber.Timber

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.flow.first

class EmailLogsUtil(val mContext: Context, val prefs: Prefs) {

    companion object {
        private const val EMAIL_LOGS_FOLDER_PATH = "/VVM/emailLogs/"
        private const val FALLBACK_LOG_FILE_NAME = "vvm_logs"
    }

    /**
     * Returns null when the log directory is still missing after getLogsDir tries to create it.
     * Otherwise any existing file of that name is overwritten with the dump.
     */
    private fun extractLogToFile(logsFileName: String): File? {
        val logDir = getLogsDir()
        val logFile = File(logDir, logsFileName)
        if (!logDir.exists()) {
            return null
        }
        return try {
            // With -d, logcat prints the buffer and exits, so the input stream ends and copyTo
            // returns. With -v time, each line gets a date and time prefix.
            val process = Runtime.getRuntime().exec(arrayOf("logcat", "-d", "-v", "time"))
            process.inputStream.use { input ->
                logFile.outputStream().use {
                    input.copyTo(it, DEFAULT_BUFFER_SIZE)
                }
            }
            logFile
        } catch (e: IOException) {
            Timber.e("Failed to Extract log file: $e")
            null
        }
    }

    /**
     * Builds four labelled lines: application class name, version name, SDK level and device name.
     * Any exception, including a null applicationInfo, returns fallbackText instead.
     */
    private fun generateBodyText(fallbackText: String): String {
        return try {
            val text = StringBuilder()
            // The PackageInfoFlags overload exists from API 33, and older releases use the
            // int-flag form.
            val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.packageManager.getPackageInfo(
                    mContext.packageName,
                    PackageManager.PackageInfoFlags.of(0),
                )
            } else {
                mContext.packageManager.getPackageInfo(mContext.packageName, 0)
            }
            val androidVersion = Build.VERSION.SDK_INT
            val deviceModel = Build.MODEL
            val deviceVendor = Build.MANUFACTURER
            // Avoids repeating the vendor. With vendor "Foo" and model "Foo 9" the result is "Foo
            // 9", and with model "9" it is "Foo 9".
            val deviceName = if (deviceModel.startsWith(deviceVendor)) {
                deviceModel
            } else {
                "$deviceVendor $deviceModel"
            }
            text.append("App: ").append(packageInfo.applicationInfo!!.className).append("\n")
                .append("App version: ").append(packageInfo.versionName).append("\n")
                .append("Android version: ").append(androidVersion).append("\n")
                .append("Device: ").append(deviceName).append("\n")
            text.toString()
        } catch (e: Exception) {
            fallbackText
        }
    }

    /**
     * Produces version-msisdn-timestamp.log, where version 2.1.0 becomes 2_1_0 and the timestamp
     * follows yyyyMMdd-HHmm in the US locale. Any exception, such as a null versionName, yields
     * vvm_logs.log.
     */
    private suspend fun generateFileName(): String {
        try {
            val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.packageManager.getPackageInfo(
                    mContext.packageName,
                    PackageManager.PackageInfoFlags.of(0),
                )
            } else {
                mContext.packageManager.getPackageInfo(mContext.packageName, 0)
            }
            val versionName = packageInfo.versionName!!.replace('.', '_')
            val timestamp = SimpleDateFormat("yyyyMMdd-HHmm", Locale.US).format(Date())
            // Suspends until the msisdn flow emits its first value.
            val msisdn = prefs.msisdn.first().withoutPrefix()
            // The first format joins the three parts with dashes, and the second appends the .log
            // extension.
            return String.format(Locale.US, "%s-%s-%s", versionName, msisdn, timestamp)
                .let { String.format(Locale.US, "%s.log", it) }
        } catch (e: Exception) {
            return String.format(Locale.US, "%s.log", FALLBACK_LOG_FILE_NAME)
        }
    }

    /**
     * A failed mkdirs is not reported here; it shows up as a null result from extractLogToFile.
     */
    private fun getLogsDir(): File {
        val logDir = File(mContext.externalCacheDir, EMAIL_LOGS_FOLDER_PATH)
        if (!logDir.exists()) {
            logDir.mkdirs()
        }
        return logDir
    }

    /**
     * Wraps the file in a content URI under EmailLogsProvider.AUTHORITY so the receiving mail app
     * can open it with the granted read permission.
     */
    private fun getLogsUri(logFile: File): Uri {
        val logsUri = FileProvider.getUriForFile(
            mContext,
            EmailLogsProvider.AUTHORITY,
            logFile,
        )
        Timber.tag("EmailLogsUtil").d("Email log Uri: $logsUri")
        return logsUri
    }

    /**
     * Sends the logcat dump as an attachment, with the app and device details as the body, through
     * an email chooser. Without a log file the body is sent alone.
     */
    suspend fun emailLogs(launchingContext: Context) {
        // The name is generated first because the dump is written to that name.
        val logFile = extractLogToFile(generateFileName())
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "message/rfc822"
            putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.menu_email_logs))
            putExtra(Intent.EXTRA_TEXT, generateBodyText(mContext.getString(R.string.menu_email_logs)))
            logFile?.let {
                putExtra(Intent.EXTRA_STREAM, getLogsUri(it))
                // Read permission is granted only when a URI is attached.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }
        // A null title makes the chooser use its default title.
        launchingContext.startActivity(Intent.createChooser(intent, null))
    }
}
