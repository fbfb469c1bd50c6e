/*
 * Picks an intent that shows downloaded voicemails, based on API level and isSamsung. Below Q it
 * opens that manufacturer's file app at Downloads/Voicemails/, or else views that directory with
 * the directory MIME type; from Q on, it uses the system downloads view. Only the first branch can
 * yield null.
 */
package com.valsaro.visualvoicemail.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import java.util.Locale

object DownloadFolderIntent {

    private val isSamsung: Boolean
        get() = Build.MANUFACTURER?.lowercase(java.util.Locale.ROOT) == "samsung"

    fun getDownloadIntent(context: Context) =
        if (isSamsung && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // getLaunchIntentForPackage returns null when that package is not installed, which
            // makes the whole result null.
            context.packageManager.getLaunchIntentForPackage("com.sec.android.app.myfiles")?.apply {
                action = "samsung.myfiles.intent.action.LAUNCH_MY_FILES"
                putExtra(
                    "samsung.myfiles.intent.extra.START_PATH",
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path + "/Voicemails/"
                )
            }
        } else if (!isSamsung && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(
                    Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path + "/Voicemails/"),
                    DocumentsContract.Document.MIME_TYPE_DIR
                )
            }
        } else {
            Intent("android.intent.action.VIEW_DOWNLOADS")
        }

}
