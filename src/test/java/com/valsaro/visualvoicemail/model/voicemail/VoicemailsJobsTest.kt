package com.valsaro.visualvoicemail.model.voicemail

import android.app.Application
import android.content.pm.Signature
import android.content.pm.SigningInfo
import androidx.work.Configuration
import androidx.work.WorkManager
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.api.model.Flag
import com.valsaro.visualvoicemail.api.model.MSISDN
import com.valsaro.visualvoicemail.data.DataType
import com.valsaro.visualvoicemail.data.Flags
import com.valsaro.visualvoicemail.data.VMRepository
import com.valsaro.visualvoicemail.data.ValidOperations
import com.valsaro.visualvoicemail.data.database.AppDatabaseProvider
import com.valsaro.visualvoicemail.di.accountModule
import com.valsaro.visualvoicemail.di.apiModule
import com.valsaro.visualvoicemail.di.dataModule
import com.valsaro.visualvoicemail.di.eUiccManagerModule
import com.valsaro.visualvoicemail.di.externalScopeModule
import com.valsaro.visualvoicemail.di.kafkaModule
import com.valsaro.visualvoicemail.di.metricModule
import com.valsaro.visualvoicemail.di.preferenceModule
import com.valsaro.visualvoicemail.di.retrofitModule
import com.valsaro.visualvoicemail.di.utilityModule
import com.valsaro.visualvoicemail.di.voicemailsModule
import com.valsaro.visualvoicemail.di.workManagerModule
import com.valsaro.visualvoicemail.model.preferences.Prefs
import java.io.File
import java.security.KeyStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSigningInfo
import org.robolectric.annotation.Config
import stubs.VoicemailServer

/**
 * The inbox jobs below the screens (list, mark read, delete, offline
 * queueing) through the app's Koin modules, VoicemailsManager, VMRepository, VMSvcManager and Room,
 * against the voicemail-service stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoicemailsJobsTest {
    private val server = VoicemailServer()
    private val msisdn = "12065550100"
    private lateinit var mailbox: VoicemailServer.Mailbox

    @Before
    fun setUp() = runBlocking {
        server.start()
        System.setProperty("vvm.url.vmsvc", server.baseUrl)
        mailbox = server.addMailbox(msisdn, "1234", "sit-token")
        val app = RuntimeEnvironment.getApplication()
        // An installed app always has signing info (the user agent lists its certificates); the
        // host's package has none, so it gets one.
        val signingInfo = Shadow.newInstanceOf(SigningInfo::class.java)
        Shadow.extract<ShadowSigningInfo>(signingInfo).setSignatures(arrayOf(Signature(aCertificate())))
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signingInfo = signingInfo
        // The app's own Application configures WorkManager; this host application does not.
        runCatching { WorkManager.getInstance(app) }.onFailure { WorkManager.initialize(app, Configuration.Builder().build()) }
        startKoin {
            androidContext(app)
            modules(
                dataModule, retrofitModule, apiModule, kafkaModule, metricModule, utilityModule, accountModule,
                preferenceModule, voicemailsModule, eUiccManagerModule, externalScopeModule, workManagerModule,
            )
        }
        val prefs = get<Prefs>(Prefs::class.java)
        prefs.setMsisdn(MSISDN(msisdn))
        prefs.setSitToken("sit-token")
    }

    /** Any X.509 certificate will do: the first one of the JDK's trust store. */
    private fun aCertificate(): ByteArray {
        val store = KeyStore.getInstance("PKCS12")
        File(System.getProperty("java.home"), "lib/security/cacerts").inputStream().use { store.load(it, null) }
        return store.getCertificate(store.aliases().nextElement()).encoded
    }

    @After
    fun tearDown() {
        stopKoin()
        System.clearProperty("vvm.url.vmsvc")
        server.stop()
    }

    private val manager get() = get<VoicemailsManager>(VoicemailsManager::class.java)

    /** The rows the inbox list reads (the service's voicemails kept in Room). */
    private suspend fun stored() = get<VMRepository>(VMRepository::class.java).getRemoteVoiceMails()

    private fun voicemail(from: String, day: Int, audio: String = "audio-$from") = mailbox.addVoicemail(
        from = from, audio = audio.toByteArray(), durationSeconds = 12.0, transcript = "call me",
        date = java.time.OffsetDateTime.parse("2026-01-0${day}T09:00:00Z"),
    )

    @Test(timeout = 60_000)
    fun syncListsMarksAndDeletesAgainstTheService() = runBlocking {
        val older = voicemail("2065550111", 1)
        val newer = voicemail("2065550122", 2)

        assertEquals(ApiResult.Status.SUCCESS, manager.syncAllMessages().status)
        val listed = stored()
        assertEquals(setOf(older, newer), listed.map { it.messageId }.toSet())
        assertTrue(listed.all { it.flag == Flags.Unread.value })

        val first = listed.first { it.messageId == older }
        assertEquals(ApiResult.Status.SUCCESS, manager.updateMessagesFlag(listOf(first), Flag.SEEN).status)
        assertTrue(mailbox.voicemails.first { it.objectId == older }.seen)
        assertEquals(Flags.Read.value, manager.getMessage(first.id)!!.flag)

        manager.deleteMessagesById(hashSetOf(first.id))
        assertTrue(mailbox.voicemails.first { it.objectId == older }.deleted)
        assertEquals(listOf(newer), stored().map { it.messageId })
    }

    @Test(timeout = 60_000)
    fun aFlagChangeTheServiceDoesNotTakeIsQueuedForTheOfflineWorker() = runBlocking {
        voicemail("2065550133", 3)
        manager.syncAllMessages()
        val message = stored().single()
        server.stop()

        assertFalse(manager.updateMessageFlag(message, Flag.SEEN).status == ApiResult.Status.SUCCESS)
        val operations = get<AppDatabaseProvider>(AppDatabaseProvider::class.java).getDatabase()!!.operationDao().getAll()
        assertEquals(1, operations.size)
        assertEquals(ValidOperations.MessageFlagUpdate.value, operations[0].action)
        assertEquals(DataType.Message.value, operations[0].arg1)
        assertEquals(message.id, operations[0].arg2)
    }
}
