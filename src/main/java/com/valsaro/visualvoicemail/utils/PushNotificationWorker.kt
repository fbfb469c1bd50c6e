/*
 * Runs one queued push notification in the background by passing the worker's input data, with the
 * injected repository, to the messaging handler. The result decides whether WorkManager schedules
 * the same work again. A thrown exception asks for a retry, and once the attempt count passes 1
 * the work fails without calling the handler.
 */
package com.valsaro.visualvoicemail.utils

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.fcm.VVMFirebaseMessagingHandler
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PushNotificationWorker(val context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams), KoinComponent {
    companion object {
        const val PNS_WORKER_TAG = "PNS_WORKER_TAG"
    }

    private val dataRepository: DataRepository by inject()
    private val messagingHandler: VVMFirebaseMessagingHandler by inject()

    override suspend fun doWork(): Result {
        Timber.tag("PushNotificationWorker").v("Push notification worker started.", Jargs.int("runAttemptCount", runAttemptCount))
        // runAttemptCount starts at 0, so attempts 0 and 1 call the handler and attempt 2 becomes
        // a failure, which means the handler runs at most twice per enqueued work.
        return if( runAttemptCount > 1) {
            Timber.tag("PushNotificationWorker").v("Push notification worker failed.", Jargs.bool("willRetry", false))
            // retry once on worker handler failure..drop notification if push fails after all retries
            Result.failure()
        } else try {
            messagingHandler.handleNotification(inputData,dataRepository)
            Timber.tag("PushNotificationWorker").v("Push notification worker success.")
            Result.success()
        } catch (e: Exception) {
            Timber.tag("PushNotificationWorker").e("Push notification worker failed.", Jargs.bool("willRetry",true), Jargs.exception("exception", e))
            Result.retry()
        }
    }
}
