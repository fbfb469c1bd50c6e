package com.valsaro.visualvoicemail.sim

import android.telephony.TelephonyManager
import androidx.navigation.Navigation
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkManagerImpl
import com.valsaro.visualvoicemail.LocalHosts
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.AppUnderTest
import com.valsaro.visualvoicemail.DeviceStartRunner
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.model.usecase.SitRefreshUseCase
import com.valsaro.visualvoicemail.model.usecase.SitRefreshWorker
import com.valsaro.visualvoicemail.model.voicemail.VoicemailsManager
import com.valsaro.visualvoicemail.view.ui.activity.MainActivity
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
import org.robolectric.Robolectric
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

        // on the main screen, the next refresh comes due and SES no longer knows the line: the failure dialog shows
        shadowOf(context).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val screen = { Navigation.findNavController(main, R.id.nav_host_main_fragment).currentDestination?.id }
        AppUnderTest.await("the inbox") { screen() == R.id.inboxMainFragment }
        LocalHosts.ses.attachLine(null)
        // the next run comes due as WorkManager's test driver makes it (setInitialDelayMet): its start moves back by the delay left
        val next = sitRefreshes().single { it.state == WorkInfo.State.ENQUEUED }.id.toString()
        runBlocking(Dispatchers.IO) {
            val workManager = WorkManagerImpl.getInstance(context)
            val spec = workManager.workDatabase.workSpecDao().getWorkSpec(next)
            workManager.workDatabase.workSpecDao().setPeriodStartTime(next, spec.periodStartTime - spec.initialDelay)
            Schedulers.schedule(workManager.configuration, workManager.workDatabase, workManager.schedulers)
        }
        AppUnderTest.await("the next refresh failed") { sitRefreshes().any { it.state == WorkInfo.State.FAILED } }
        AppUnderTest.await("the SIT failure dialog") { screen() == R.id.sitRefreshFailureDialogFragment }
    }
}
