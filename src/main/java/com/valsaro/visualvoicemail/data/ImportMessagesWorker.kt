/*
 * Runs a background import of backed-up voicemail messages from a folder the user picked.
 * enqueueImportMessagesWork stores the folder URI as a string in the work input and queues a
 * uniquely named one-time request. When WorkManager runs doWork, it rebuilds a tree DocumentFile
 * from that URI and moves itself to the foreground with a silent ongoing notification that has a
 * cancel action. It then times the import through metricOperations and returns the imported count
 * as output data. Any exception is logged and turned into a failed result.
 */
package com.valsaro.visualvoicemail.data

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.documentfile.provider.DocumentFile
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.inbox.ImportMessages
import com.valsaro.visualvoicemail.timber.Timber
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** Worker class that imports backed-up messages from the user selected folder */
class ImportMessagesWorker(val context: Context, parameters: WorkerParameters) :
    CoroutineWorker(context, parameters), KoinComponent {
    private val metricOperations: MetricOperations by inject()
    private val importMessages: ImportMessages by inject()
    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Called each time foreground info is built; registering a channel whose ID already exists
     * does not add a second channel.
     */
    private fun createChannel() {
        // Create a notification channel
        val channel = NotificationChannel(
            CHANNEL_ID_IMPORT_VM,
            CHANNEL_NAME_IMPORT_VM,
            NotificationManager.IMPORTANCE_HIGH
        )
        channel.setShowBadge(true)
        notificationManager.createNotificationChannel(channel)
    }

    private fun createForegroundInfo(progress: String): ForegroundInfo {
        val cancel = applicationContext.getString(R.string.cancel)
        // This PendingIntent can be used to cancel the worker
        val intent =
            WorkManager.getInstance(applicationContext).createCancelPendingIntent(getId())
        // The channel has to exist before a notification that names it can be shown.
        createChannel()
        val notification =
            NotificationCompat.Builder(applicationContext, CHANNEL_ID_IMPORT_VM)
                .setContentTitle(progress)
                .setSmallIcon(R.drawable.ic_vvm_store_icon)
                .setOngoing(true)
                .setSilent(true)
                .addAction(android.R.drawable.ic_delete, cancel, intent)
                .build()
        // A fixed ID means repeated calls update one notification instead of stacking new ones.
        return ForegroundInfo(NOTIFICATION_ID_IMPORT_VM, notification)
    }

    @SuppressLint("RestrictedApi")
    override suspend fun doWork(): Result {
        return try {
            // A missing key gives null, which makes the parse below throw, so the worker returns
            // failure.
            val importUriString =
                inputData.getString(IMPORT_URI_KEY) // fetches the input data as Strings
            // fromTreeUri can return null; the non-null assertion in the import step then throws
            // and lands in the catch.
            val parentFile = DocumentFile.fromTreeUri(
                context,
                Uri.parse(importUriString)
            )
            val progress = context.getString(R.string.importing_progress)
            // Promoted to the foreground before the long import starts, so the notification is
            // visible for the whole run.
            setForeground(createForegroundInfo(progress))
            // The import runs inside the timed block under this metric name, and the call's return
            // value is stored as the imported count.
            val importedVmCount = metricOperations.measureTimeElapsed("messages.import.timeElapsed") {
                importMessages.importMessages(parentFile!!)
            }
            val outputData = workDataOf(IMPORTED_COUNT to importedVmCount)
            Result.success(outputData)
        } catch (e: Exception) {
            Timber.tag(javaClass.simpleName).e(e, "Import Failed")
            Result.failure()
        }
    }

    companion object {
        const val IMPORT_MESSAGES_TAG = "IMPORT_MESSAGES_TAG"
        const val IMPORT_URI_KEY = "importUri"
        const val NOTIFICATION_ID_IMPORT_VM = 1
        const val CHANNEL_ID_IMPORT_VM = "Import Voicemails ID"
        const val CHANNEL_NAME_IMPORT_VM = "Import Voicemails"
        const val IMPORTED_COUNT = "importedCount"

        fun enqueueImportMessagesWork(context: Context, uri: Uri) {
            val importUriString = uri.toString()
            val importDataPair = Pair(IMPORT_URI_KEY, importUriString)
            val importMessagesWorkRequest =
                OneTimeWorkRequest.Builder(ImportMessagesWorker::class.java)
                    .addTag(IMPORT_MESSAGES_TAG)
                    .setInputData(workDataOf(importDataPair))
                    .build()
            // REPLACE cancels any unfinished import queued under the same name, so only the most
            // recently chosen folder is imported.
            WorkManager.getInstance(context).enqueueUniqueWork(
                IMPORT_MESSAGES_TAG,
                ExistingWorkPolicy.REPLACE,
                importMessagesWorkRequest
            )
        }
    }
}
