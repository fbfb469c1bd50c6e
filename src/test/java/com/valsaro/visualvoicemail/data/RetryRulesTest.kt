package com.valsaro.visualvoicemail.data

import androidx.work.WorkInfo.State
import androidx.work.WorkManager
import com.valsaro.visualvoicemail.AppUnderTest
import com.valsaro.visualvoicemail.DeviceStartRunner
import com.valsaro.visualvoicemail.LocalHosts
import com.valsaro.visualvoicemail.model.voicemail.VoicemailsManager
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment

/**
 * A sync the voicemail service fails: a gateway timeout is retried with backoff, unless the user asked for the
 * refresh and waits for its answer; any other error fails the work.
 */
@RunWith(DeviceStartRunner::class)
class RetryRulesTest {
    @After
    fun stop() {
        LocalHosts.voicemail.outage = null
        stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()
    private fun deltaSync() = WorkManager.getInstance(app)
        .getWorkInfosForUniqueWork(MessagesDeltaSyncWorker.MESSAGES_DELTA_SYNC_WORKER_TAG).get().single { it.state != State.CANCELLED }

    @Test
    fun aGatewayTimeoutIsRetriedUnlessTheUserAskedAndOtherErrorsFail() {
        AppUnderTest.activated()
        AppUnderTest.network(up = true)
        LocalHosts.voicemail.outage = 500
        MessagesDeltaSyncWorker.enqueueMessagesDeltaSyncWork(app) // as a pending delta sync queues it
        AppUnderTest.await("the failed sync") { deltaSync().state == State.FAILED }

        LocalHosts.voicemail.outage = 504
        MessagesDeltaSyncWorker.enqueueMessagesDeltaSyncWork(app)
        AppUnderTest.await("the sync queued again") { deltaSync().let { it.state == State.ENQUEUED && it.runAttemptCount == 1 } }

        AppUnderTest.get<VoicemailsManager>().doRefreshMessages(app) // the user pulls to refresh
        AppUnderTest.await("the refresh failed") { deltaSync().state == State.FAILED }
    }
}
