package com.zaltevo.engage.core

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import java.time.Duration
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import com.valsaro.visualvoicemail.eci.EciStartChallengeStatus
import com.valsaro.visualvoicemail.eci.EciStartChallengeStatusListener
import com.zaltevo.engage.core.challenge.EngageUnregistrationError
import com.zaltevo.engage.core.challenge.EngageUnregistrationHandler
import com.zaltevo.engage.stub.EngageStubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The ECI registration job: the SDK starts from its manifest provider, registers a number through
 * the PIN challenge the server pushes, and unregisters it again, against the local Engage server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EngageRegistrationTest {
    companion object {
        private lateinit var server: EngageStubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = EngageStubServer.start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    private val context = RuntimeEnvironment.getApplication()

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Registers [number]; the PIN arrives as the server's push, which the app hands to the SDK. */
    private fun register(number: String, pinOf: (String) -> String = { it }): List<EciStartChallengeStatus> {
        val statuses = mutableListOf<EciStartChallengeStatus>()
        EngageApp.getInstance().register(number, EciStartChallengeStatusListener { statuses.add(it) })
        waitFor("challenge start") { statuses.isNotEmpty() }
        if (statuses.first() == EciStartChallengeStatus.CHALLENGE_INITIATION_SUCCESS) {
            val push = server.takePushes().single().toMutableMap()
            assertTrue(EngageApp.isEngageMessage(push))
            push["cyd.code"] = pinOf(push.getValue("cyd.code"))
            EngageApp.getInstance().handlePushMessage(push)
            waitFor("challenge end") { statuses.size > 1 }
        }
        return statuses
    }

    @Test
    fun registersThroughThePinPushAndUnregisters() {
        // a device always has an ANDROID_ID; Robolectric's has none
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "5a1e0c4d9b2f7e31")
        // the manifest's provider starts the SDK at process start
        Robolectric.setupContentProvider(EngageInitProvider::class.java)
        assertTrue(EngageApp.isInitialized())
        val number = "+14155550123"

        // a wrong PIN is refused and registers nothing
        assertEquals(
            listOf(EciStartChallengeStatus.CHALLENGE_INITIATION_SUCCESS, EciStartChallengeStatus.CHALLENGE_COMPLETION_FAILED),
            register(number) { "x$it" }
        )
        assertFalse(EngageApp.isPhoneNumberRegistered(context, number))

        assertEquals(
            listOf(EciStartChallengeStatus.CHALLENGE_INITIATION_SUCCESS, EciStartChallengeStatus.CHALLENGE_COMPLETION_SUCCESS),
            register(number)
        )
        assertTrue(EngageApp.isPhoneNumberRegistered(context, number))
        assertEquals(listOf(number), server.registeredNumbers())
        assertEquals(listOf(number), EngageApp.getRegisteredPhoneNumbers(context))

        val results = mutableListOf<String>()
        val handler = object : EngageUnregistrationHandler {
            override fun onUnregistrationFailure(number: String, error: EngageUnregistrationError) {
                results.add("failed $error")
            }

            override fun onUnregistrationSuccess(number: String) {
                results.add("ok $number")
            }
        }
        EngageApp.getInstance().unregister(number, handler)
        waitFor("unregistration") { results.isNotEmpty() }
        assertEquals(listOf("ok $number"), results)
        assertFalse(EngageApp.isPhoneNumberRegistered(context, number))
        assertTrue(server.registeredNumbers().isEmpty())

        // a number that is not registered is refused without asking the server
        EngageApp.getInstance().unregister(number, handler)
        waitFor("second unregistration") { results.size > 1 }
        assertEquals("failed NOT_REGISTERED", results[1])
    }

    @Test
    fun pushedCallerContentIsStoredAndDisplayedForTheCall() {
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "5a1e0c4d9b2f7e31")
        Robolectric.setupContentProvider(EngageInitProvider::class.java)
        val caller = "+14155550199"
        val cvid = server.putContent("Dr. Ada Lovelace", listOf(caller), System.currentTimeMillis() / 1000 + 3600)

        val push = server.takePushes().single()
        assertTrue(EngageApp.isEngageMessage(push))
        EngageApp.getInstance().handlePushMessage(push)
        waitFor("content acknowledgement") { server.acknowledged().contains(cvid) }
        val store = com.zaltevo.engage.core.data.source.EngageContentStore.instance!!
        assertEquals("Dr. Ada Lovelace", store.getContentByNumber(caller)?.contact?.givenName)

        val displayed = mutableListOf<EngageApp.EngageDisplayedContent>()
        EngageApp.setContentDisplayedListener(object : EngageApp.OnEngageContentDisplayedListener {
            override fun onDisplayed(engageContent: EngageApp.EngageDisplayedContent) {
                displayed.add(engageContent)
            }
        })
        val receiver = PhoneStateReceiver()
        for (state in listOf(TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_IDLE)) {
            receiver.onReceive(
                context,
                Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_STATE, state)
                    .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, caller)
            )
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(listOf("Dr. Ada Lovelace"), displayed.map { it.callerName })
        // content that is not marked keep is gone once the call ends
        assertEquals(null, store.getContentByNumber(caller))
        EngageApp.setContentDisplayedListener(null)
    }
}
