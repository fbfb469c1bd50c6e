package com.valsaro.visualvoicemail.sim

import androidx.work.WorkManager
import com.valsaro.visualvoicemail.AppUnderTest
import com.valsaro.visualvoicemail.DeviceStartRunner
import com.valsaro.visualvoicemail.LocalHosts
import com.valsaro.visualvoicemail.model.usecase.SitRefreshWorker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment

@RunWith(DeviceStartRunner::class)
class Error4xxReceiverTest {
    companion object {
        init { LocalHosts.start() }
    }

    @After
    fun stop() = stopKoin()

    private val context = RuntimeEnvironment.getApplication()
    private fun sitRefreshes() =
        WorkManager.getInstance(context).getWorkInfosForUniqueWork(SitRefreshWorker.SIT_REFRESH_WORKER_TAG).get()

    @Test
    fun a4xxAnswerReachesTheManifestReceiverAndQueuesTheSitRefresh() {
        AppUnderTest.activated()
        // what RetryHandler's listener, registered by the app, does with a 4xx answer
        Error4xxReceiver.send4xxBroadcast(context, 401)
        val queued = AppUnderTest.await("the SIT refresh work") { sitRefreshes().takeIf { it.isNotEmpty() } }
        assertEquals(1, queued.size)
    }

    @Test
    fun otherCodesQueueNothing() {
        AppUnderTest.activated()
        Error4xxReceiver.send4xxBroadcast(context, 404)
        AppUnderTest.await("the broadcast to be handled") { true }
        assertTrue(sitRefreshes().isEmpty())
    }
}
