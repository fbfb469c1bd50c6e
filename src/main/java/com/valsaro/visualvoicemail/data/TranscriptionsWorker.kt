/*
 * Runs one transcription or translation of a voicemail as foreground WorkManager work, turning
 * every status emitted by OnDemandTranslations into work progress. The companion enqueues a
 * request under a unique name built from the operation type and message id, passing MESSAGE_ID,
 * LANG_CODE and OPERATION_TYPE, which doWork reads back. Observers use the same name to get
 * LiveData of the work's state and its WorkStatus values. The worker succeeds only when the first
 * settled status is Success.
 */
package com.valsaro.visualvoicemail.data

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LiveData
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.model.inbox.OnDemandTranslations
import com.valsaro.visualvoicemail.model.inbox.TranscribeOrTranslate
import com.valsaro.visualvoicemail.model.inbox.TranslationApiResponseStatus
import com.valsaro.visualvoicemail.model.voicemail.VoicemailsManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

/***
 * Worker that runs the translation or transcription of a single voicemail in the background
 * and publishes each reported status as work progress.
 */
class TranscriptionsWorker(val context: Context, parameters: WorkerParameters) :
    CoroutineWorker(context, parameters), KoinComponent {

    val voicemailsManager: VoicemailsManager by inject()
    val dataRepository : DataRepository by inject()
    /**
     * Fetched once when the worker is constructed and used only to register the channel.
     */
    private val notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // create notification channel
    private fun createChannel() {
        // Registering a channel whose id already exists does not create a second one, so calling
        // this on every run is harmless.
        val channel = NotificationChannel(
            CHANNEL_ID_TRANSCRIPTION, CHANNEL_NAME_TRANSCRIPTION,
            NotificationManager.IMPORTANCE_LOW

        )
        notificationManager.createNotificationChannel(channel)
    }

    // create foreground info
    private fun createForegroundInfo(progress: String): ForegroundInfo {
        // The channel must exist before the notification is built against its id.
        createChannel()
        val notification = NotificationCompat.Builder(
            applicationContext,
            CHANNEL_ID_TRANSCRIPTION
        )
            .setContentText(progress)
            .setSmallIcon(R.drawable.ic_vvm_store_icon)
            .setOngoing(true)
            .setSilent(true)
            .build()
        return ForegroundInfo(NOTIFICATION_ID_TRANSCRIPTION, notification)
    }

    private val onDemandTranslations: OnDemandTranslations by inject()

    override suspend fun doWork(): Result {
        // A missing value, or one stored as anything other than Long, gives 0, which the check
        // below rejects.
        val messageId = inputData.keyValueMap[MESSAGE_ID] as? Long ?: 0
        val languageCode = inputData.getString(LANG_CODE) ?: ""
        var operationType = TranscribeOrTranslate.Transcribe
        // Any value other than Translate's, including a missing key, falls back to Transcribe.
        val operationTypeValue = inputData.getInt(OPERATION_TYPE, operationType.value)
        if (operationTypeValue == TranscribeOrTranslate.Translate.value) {
            operationType = TranscribeOrTranslate.Translate
        }

        // This promotes the worker to foreground with a silent, ongoing notification before the
        // input is validated.
        setForeground(createForegroundInfo(context.getString(R.string.transcript_translating_label) + context.getString(R.string.transcript_translating_sublabel)))

        // Zero marks a missing id and fails with ResourceNotFoundOnLocal without calling the
        // translation service.
        if (messageId == 0L) {
            return Result.failure(
                workDataOf(
                    WorkStatus to
                            TranslationApiResponseStatus.ResourceNotFoundOnLocal.value
                )
            )
        }

        val translationOfVoicemailFlow = onDemandTranslations.doVoiceMailTranslationOrTranscribe(
            messageId = messageId,
            languageCode = languageCode,
            operationType = operationType
        )

        // Each status, including intermediate ones, is published as progress. first then stops
        // collecting at the first status that is neither PnsTakingSeveralMinutes nor Loading. If
        // the flow ends without such a status, first throws NoSuchElementException.
        val finalStatus = translationOfVoicemailFlow
            .map { status ->
                setProgress(workDataOf(WorkStatus to status))
                return@map status
            }
            .first { value ->
                !(value == TranslationApiResponseStatus.PnsTakingSeveralMinutes.value || value == TranslationApiResponseStatus.Loading.value)
            }

        val outputData = workDataOf(WorkStatus to finalStatus)

        // Any settled status other than Success fails the work, and the output data still carries
        // that status for observers.
        return if (finalStatus == TranslationApiResponseStatus.Success.value) {
            Result.success(outputData)
        } else {
            Result.failure(outputData)
        }

    }

    companion object {
        const val TRANSCRIPTION_WORKER = "TRANSCRIPTION_WORKER"
        const val MESSAGE_ID = "MESSAGE_ID"
        const val LANG_CODE = "LANG_CODE"
        const val WorkStatus : String = "WorkStatus"
        const val OPERATION_TYPE = "OPERATION_TYPE"

        const val CHANNEL_ID_TRANSCRIPTION = "Transcriptions ID"
        /**
         * Every transcription worker uses this one id, so concurrent jobs share a single
         * notification.
         */
        const val NOTIFICATION_ID_TRANSCRIPTION = 2
        const val CHANNEL_NAME_TRANSCRIPTION = "Transcriptions"

        fun enqueueTranslateWork(context: Context, messageId: Long, languageCode: String, operationType : Int) {
            val uniqueWorkName : String = getUniqueWorkName(
                operationType = operationType,
                messageId = messageId
            )
            val inputData = workDataOf(
                MESSAGE_ID to messageId,
                LANG_CODE to languageCode,
                OPERATION_TYPE to operationType
            )

            // The tag equals the unique name, and the request is delayed by one second before it
            // may run.
            val workRequest = OneTimeWorkRequestBuilder<TranscriptionsWorker>()
                .addTag(uniqueWorkName).setInputData(inputData)
                .setInitialDelay(1, TimeUnit.SECONDS).build()
            val workManager = WorkManager.getInstance(context)
            // KEEP ignores a new request while work with the same name is pending or running.
            workManager.enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.KEEP, workRequest)
        }

        /**
         * Observers receive progress and output keyed by WorkStatus for the matching unique work.
         */
        fun workInfoLiveData(context: Context, operationType: Int, messageId: Long): LiveData<List<WorkInfo>> {
            val uniqueWorkName : String = getUniqueWorkName(
                operationType = operationType,
                messageId = messageId
            )

            val workManager = WorkManager.getInstance(context)
            return workManager.getWorkInfosForUniqueWorkLiveData(uniqueWorkName)
        }

        /**
         * For example, operation type 1 and message 42 give "TRANSCRIPTION_WORKER_1_42", so each
         * message and operation has its own queue slot.
         */
        private fun getUniqueWorkName(operationType: Int, messageId: Long): String {
            return "${TRANSCRIPTION_WORKER}_${operationType}_${messageId}"
        }

    }
}
