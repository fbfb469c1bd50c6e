/*
 * Reacts to 400, 401 and 403 errors sent as app-internal broadcasts by queuing a SIT refresh and
 * notifying a listener. send4xxBroadcast packs the code into an extra and sends it restricted to
 * receivers holding receiverPermission. onReceive filters by action and code and, unless a SIM
 * swap check is running, queries WorkManager for SitRefreshWorker work. It enqueues a refresh when
 * none exists or the first entry is not running. WorkManager and SimSwapManager come from Koin.
 */
package com.valsaro.visualvoicemail.sim

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.model.usecase.SitRefreshWorker
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@OpenForTesting
class Error4xxReceiver : BroadcastReceiver(), KoinComponent {

    private val workManager : WorkManager by inject()
    private val simSwapManager : SimSwapManager by inject()
    var listener : Error4xxListener? = null
    val error4xxReceiverFilter = IntentFilter(action)

    fun setError4xxListener(listener: Error4xxListener){
        this.listener = listener
    }

    /**
     * The listener is told about every matching code, even while a SIM swap check blocks the
     * refresh.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        val extras = intent?.extras
        Timber.tag(TAG).i("onReceive", Jargs.int("extras", extras?.getInt(extrasErrorCode)))
        if (intent?.action == action) {
            // A missing extra reads as -1 and is ignored like any code other than 400, 401 or 403.
            val errorCode = intent.getIntExtra(extrasErrorCode, -1)
            if (errorCode == 400 || errorCode == 401 || errorCode == 403 ) {
                Timber.tag(TAG).d("4xx error received", Jargs.int("errorCode", errorCode))

                if(!simSwapManager.isSimSwapCheckInProgress()) {
                    // Calling get() waits for the WorkManager query to finish on this thread. Each
                    // call returns the same list.
                    val workerInfo = workManager.getWorkInfosByTag(SitRefreshWorker.SIT_REFRESH_WORKER_TAG)
                    Timber.tag(TAG).d("workerInfo size=" + workerInfo.get().size)
                    // Only the first work info is examined: ENQUEUED or any other non-running
                    // state enqueues again, while RUNNING does not.
                    workerInfo.get().firstOrNull()?.let { workInfo ->
                        Timber.tag(TAG).d("workerInfo state=" + workInfo.state)
                        if (workInfo.state != WorkInfo.State.RUNNING) {
                            SitRefreshWorker.enqueueSitRefreshWork(context)
                        }

                    }
                    if(workerInfo.get().isEmpty()){
                        SitRefreshWorker.enqueueSitRefreshWork(context)
                    }
                }
                listener?.on4xxError(errorCode)
            }
        }
    }

    companion object {
        private const val TAG = "Error4xxReceiver"
        const val action = "com.valsaro.vvm.application.action.ERROR_4XX"
        const val extrasErrorCode =
            "com.valsaro.vvm.application.action.EXTRAS_ERROR_CODE"
        const val receiverPermission = "com.elvalin.service.vvm.permission.ERROR_RECEIVER"
        fun send4xxBroadcast(
            context: Context,
            errorCode: Int
        ) {
            val intent = Intent(action)
            // Android 8+ delivers an implicit broadcast to no manifest receiver; naming the package makes it explicit.
            intent.setPackage(context.packageName)
            intent.putExtra(
                extrasErrorCode,
                errorCode
            )
            // The permission limits delivery to receivers that hold it.
            context.sendBroadcast(intent, receiverPermission)
        }
    }

    interface Error4xxListener {
        fun on4xxError(errorCode: Int)
    }

}
