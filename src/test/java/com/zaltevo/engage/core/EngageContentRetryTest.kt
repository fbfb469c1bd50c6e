package com.zaltevo.engage.core

import android.content.ContentValues
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.valsaro.visualvoicemail.AppUnderTest
import com.valsaro.visualvoicemail.DeviceStartRunner
import com.valsaro.visualvoicemail.LocalHosts
import com.zaltevo.engage.core.data.source.EngageContentStore
import com.zaltevo.engage.core.service.task.RetryTask
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment

/**
 * Content pushes the Engage SDK queued while the device had no network, replayed by its retry
 * task once a network comes, against the local Engage server.
 */
@RunWith(DeviceStartRunner::class)
class EngageContentRetryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = LocalHosts.engage

    @After
    fun stop() = stopKoin()

    @Test
    fun eachQueuedContentPushIsReplayedByItsRetryTask() {
        val exp = System.currentTimeMillis() / 1000 + 3600
        val cvids = listOf("+14155550101", "+14155550102").map { server.putContent("Caller $it", listOf(it), exp) }
        // the two pushes as the offline path queues them, each with a retry task of its own
        val store = EngageContentStore.getInstance(context)
        server.takePushes().forEach { push ->
            store.database!!.insert("ContentRetryQueue", null, ContentValues().apply {
                push.filterKeys { it != "cyd.owner" }.forEach { (key, value) -> put(key.removePrefix("cyd."), value) }
            })
        }
        cvids.forEach { cvid ->
            WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(RetryTask::class.java))
            AppUnderTest.await<Boolean>("the replayed content acknowledged") { server.acknowledged().contains(cvid) }
        }
    }
}
