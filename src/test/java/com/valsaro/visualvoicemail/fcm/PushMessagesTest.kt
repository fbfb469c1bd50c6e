/*
 * Drives the app's FCM service with push messages of each subtype against a stub mailbox, and
 * checks the effect each one has: notifications and their actions, fetched voicemails, translated
 * transcripts, a refreshed SIT token, a re-registered FCM token, and no work for pushes that must
 * be ignored. Each test starts from an activated mailbox with phone and notification permissions
 * granted, a SIM operator set and the network up. Pushes builds and delivers the messages. Results
 * arrive asynchronously, so the tests poll with AppUnderTest.await instead of asserting at once.
 */
package com.valsaro.visualvoicemail.fcm

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.util.Base64
import androidx.viewpager2.widget.ViewPager2
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonObject
import com.valsaro.visualvoicemail.AppUnderTest
import com.valsaro.visualvoicemail.DeviceStartRunner
import com.valsaro.visualvoicemail.LocalHosts
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.data.TranscriptionsWorker
import com.valsaro.visualvoicemail.model.inbox.TranscribeOrTranslate
import com.valsaro.visualvoicemail.model.voicemail.VoicemailsManager
import com.valsaro.visualvoicemail.model.AuthenticationType
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.view.ui.activity.MainActivity
import com.valsaro.visualvoicemail.view.ui.inbox.InboxDetailPagerFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Push messages as FCM hands them to the manifest's messaging service, each subtype doing its work. */
@RunWith(DeviceStartRunner::class)
class PushMessagesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set in activate before each test: the stub server's mailbox that the tests add voicemails
     * to.
     */
    private lateinit var mailbox: stubs.VoicemailServer.Mailbox

    private val push = Pushes(app)

    @Before
    fun activate() {
        mailbox = AppUnderTest.activated()
        // a device that shows the app's notifications has granted them
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app.getSystemService(android.telephony.TelephonyManager::class.java)).setSimOperator("310260")
        AppUnderTest.network(up = true)
    }

    @After
    fun stop() = stopKoin()

    /**
     * A getter, so each read asks the shadow NotificationManager again, and polling loops see
     * notifications posted after the test began waiting.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun newVoicemailPushesFetchAndNotifyAndListenOnTheSecondOpensThatVoicemailCallDialsItsSender() {
        // Three voicemails from different senders, each followed at once by its own push carrying
        // the \RECENT flag.
        val ids = listOf("2065550111", "2065550122", "2065550133").map { from ->
            mailbox.addVoicemail(from = from, audio = "hello".toByteArray(), durationSeconds = 7.0, transcript = "call me")
                .also { push.send("VM", "VVM", push.changed(it, "\\RECENT")) }
        }

        // Voicemail notifications are told from others by their two actions, Listen at index 0 and
        // Call at index 1, as the lines below use them.
        val shown = AppUnderTest.await("the three voicemail notifications") {
            notifications.filter { it.actions?.size == 2 }.takeIf { it.size == 3 }
        }
        // Each pushed voicemail must also have been fetched and stored under its server id.
        assertTrue(ids.all { runBlocking { AppUnderTest.get<DataRepository>().getMessageByRemotedId(it) } != null })
        // the second sender's notification, as the user tells it by the sender it shows
        val second = shown.single { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString().filter(Char::isDigit).endsWith("2065550122") }

        // savedIntents.last() is the intent this pending intent would fire.
        val call = shadowOf(second.actions[1].actionIntent).savedIntents.last()
        assertEquals(Intent.ACTION_DIAL, call.action)
        // The dialled number is compared by its last ten digits, so a country prefix or formatting
        // in the URI does not matter.
        assertEquals("2065550122", call.data?.schemeSpecificPart?.filter { it.isDigit() }?.takeLast(10))

        val listen = shadowOf(second.actions[0].actionIntent).savedIntents.last()
        assertEquals(MainActivity::class.java.name, listen.component?.className)
        // The Listen intent becomes MainActivity's launching intent, which must open the detail
        // pager on that voicemail.
        val main = Robolectric.buildActivity(MainActivity::class.java, listen).setup().visible().get()
        val opened = AppUnderTest.await("the voicemail the detail pager shows") {
            val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_main_fragment)!!
            // The pager counts as ready only once its adapter holds all three messages; until then
            // the block yields null and await polls again.
            val pager = host.childFragmentManager.fragments.filterIsInstance<InboxDetailPagerFragment>().singleOrNull()
                ?.view?.findViewById<ViewPager2>(R.id.inboxDetailPager)
            (pager?.adapter as? InboxDetailPagerFragment.InboxDetailCollectorAdapter)?.takeIf { it.itemCount == 3 }?.getMessage(pager.currentItem)
        }
        // The page shown is the second voicemail, the one whose Listen action was taken.
        assertEquals(ids[1], opened.messageId)
    }

    @Test
    fun newVoicemailPushWithTheFlagAsTheServerSpellsItNotifies() {
        val id = mailbox.addVoicemail(from = "2065550111", audio = "hello".toByteArray(), durationSeconds = 7.0)
        // The flag here is \Recent, against \RECENT in the test above, so notifying must not
        // depend on the flag's letter case.
        push.send("VM", "VVM", push.changed(id, "\\Recent"))
        AppUnderTest.await("the voicemail notification") { notifications.singleOrNull { it.actions?.size == 2 } }
    }

    @Test
    fun translationResultPushBringsTheTranslatedTranscriptTheWorkerWaitsFor() {
        val id = mailbox.addVoicemail(from = "2065550111", audio = "hello".toByteArray(), durationSeconds = 7.0, transcript = "call me")
        // The local row; its id keys the translation work and that work's tag.
        val message = runBlocking { AppUnderTest.get<VoicemailsManager>().getNewVoicemailFromObjectId(id) }!!
        TranscriptionsWorker.enqueueTranslateWork(app, message.id, "es-US", TranscribeOrTranslate.Translate.value)
        val voicemail = mailbox.voicemails.single()
        AppUnderTest.await("the translation request, a second after it is queued") {
            // Each poll moves the main looper's clock on by 100 ms, so the delay of about a second
            // before the request passes over several polls.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            voicemail.transcriptRequests.isNotEmpty()
        }
        assertEquals(listOf("es-US"), voicemail.transcriptRequests)
        voicemail.transcript = "llámame" // the service translates, then pushes the result
        // The VMTT push for this object, after which the app must fetch the new transcript.
        push.send("VM", "VMTT", push.changed(id))
        AppUnderTest.await("the translated transcript") {
            runBlocking { AppUnderTest.get<DataRepository>().getMessageByRemotedId(id) }?.transcription == "llámame"
        }
        // The tag is a fixed prefix plus the local message id; single() requires exactly one such
        // work.
        val work = { androidx.work.WorkManager.getInstance(app).getWorkInfosByTag("TRANSCRIPTION_WORKER_2_${message.id}").get().single() }
        // SUCCEEDED is checked only after the translated text is stored, matching a worker that
        // waits for the push.
        AppUnderTest.await("the translation work done") { work().state == androidx.work.WorkInfo.State.SUCCEEDED }
    }

    @Test
    fun pinPushNotifiesThePinChange() {
        // The PIN push carries its data in notifyObject.message, not in a changedObject event.
        push.send("VM", "VVMP", JsonObject().apply {
            add("notifyObject", JsonObject().apply { add("message", JsonObject().apply { addProperty("pin", "1") }) })
        })
        // singleOrNull requires the PIN push to post exactly one notification.
        AppUnderTest.await("the PIN notification") { notifications.singleOrNull() }
    }

    @Test
    fun subscriptionRemovedPushRefreshesTheSitToken() {
        // This push carries no event, only its type and subtype.
        push.send("ENA", "vvm-subscription-removed")
        AppUnderTest.await("a new SIT token") {
            // Passes once the server holds a token other than the one set at activation, and the
            // app's stored token equals it.
            mailbox.sitToken != AppUnderTest.SIT && runBlocking { AppUnderTest.get<Prefs>().sitToken.first() } == mailbox.sitToken
        }
    }

    @Test
    fun newTokenIsRegistered() {
        val prefs = AppUnderTest.get<Prefs>()
        runBlocking { prefs.setAuthenticationType(AuthenticationType.AUTH_IP) }
        // the start registers the token FCM holds unless it is registered already; a new token replaces it
        val held = FirebaseMessaging.getInstance().token.let { task -> AppUnderTest.await("FCM's token") { task.takeIf { it.isComplete }?.result } }
        AppUnderTest.await("FCM's token registered") { runBlocking { prefs.fcmToken.first() } == held }
        // Called directly on a freshly set up service, as happens when FCM hands over a new token.
        push.messagingService().onNewToken("token-2")
        AppUnderTest.await("the new token at SES") {
            // SES keeps the token Base64-encoded, so it is decoded before comparing; null until
            // SES has one, which keeps await polling.
            LocalHosts.ses.pushToken(AppUnderTest.MSISDN_DIGITS)?.let { String(Base64.decode(it, Base64.DEFAULT)) == "token-2" }
        }
    }

    @Test
    fun pushesOfOtherTypesOrBeforeSetupQueueNoWork() {
        // WorkManager keeps the work of earlier tests of this JVM
        val pushWork = { androidx.work.WorkManager.getInstance(app).getWorkInfosForUniqueWork("PNS_WORKER_TAG").get().size }
        // The count is taken first, so only work added by the pushes below could change it.
        val before = pushWork()
        // the service hands each push to the handler; each is handled once this returns
        val handler = AppUnderTest.get<VVMFirebaseMessagingHandler>()
        // A push of type NMS, not VM, must be ignored.
        runBlocking { handler.handleMessageReceived(push.message("NMS", "VVM", push.changed("1", "\\RECENT"))) }
        // With setup marked undone, even a VM new-voicemail push must be ignored.
        runBlocking { AppUnderTest.get<Prefs>().setOobeDone(false) }
        runBlocking { handler.handleMessageReceived(push.message("VM", "VVM", push.changed("1", "\\RECENT"))) }
        // Both pushes were handled by the time their calls returned, so an unchanged count means
        // neither queued work.
        assertEquals(before, pushWork())
    }
}
