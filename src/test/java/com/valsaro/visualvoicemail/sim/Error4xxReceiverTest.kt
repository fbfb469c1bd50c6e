package com.valsaro.visualvoicemail.sim

import android.telephony.TelephonyManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.valsaro.visualvoicemail.AppUnderTest
import com.valsaro.visualvoicemail.DeviceStartRunner
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.model.usecase.SitRefreshUseCase
import com.valsaro.visualvoicemail.model.usecase.SitRefreshWorker
import com.valsaro.visualvoicemail.model.voicemail.VoicemailsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(DeviceStartRunner::class)
class Error4xxReceiverTest {
    @After
    fun stop() = stopKoin()

    private val context = RuntimeEnvironment.getApplication()
    private fun sitRefreshes() =
        WorkManager.getInstance(context).getWorkInfosForUniqueWork(SitRefreshWorker.SIT_REFRESH_WORKER_TAG).get()

    @Test
    fun a4xxAnswerOfTheVoicemailServiceRefreshesTheSitToken() {
        val mailbox = AppUnderTest.activated()
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_PHONE_STATE)
        shadowOf(context.getSystemService(TelephonyManager::class.java)).setSimOperator("310260")
        AppUnderTest.network(up = true)
        // a code the receiver does not handle queues no refresh
        Error4xxReceiver.send4xxBroadcast(context, 404)
        AppUnderTest.await("the broadcast to be handled") { true }
        assertTrue(sitRefreshes().isEmpty())

        mailbox.sitToken = "revoked" // the service no longer takes the app's token
        runBlocking { AppUnderTest.get<VoicemailsManager>().syncAllMessages() }
        AppUnderTest.await("a new SIT token") {
            mailbox.sitToken != "revoked" && runBlocking { AppUnderTest.get<Prefs>().sitToken.first() } == mailbox.sitToken
        }
        // the refresh that ran finishes its work, and the next one waits its turn
        AppUnderTest.await("the next refresh queued") { sitRefreshes().any { it.state == WorkInfo.State.ENQUEUED } }
        assertTrue(sitRefreshes().any { it.state == WorkInfo.State.SUCCEEDED })

        // registering the push token again reports the SES answer
        val registered = CoroutineScope(Dispatchers.IO).async { AppUnderTest.get<SitRefreshUseCase>().reRegisterPushToken() }
        AppUnderTest.await("the push token registered") { registered.isCompleted }
        assertTrue(runBlocking { registered.await() })
    }
}
