package com.zaltevo.engage.core

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import com.valsaro.visualvoicemail.api.model.MSISDN
import com.valsaro.visualvoicemail.eci.EciStartChallengeStatus
import com.valsaro.visualvoicemail.eci.EnhancedCallerInformationManager
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.zaltevo.engage.core.challenge.EngageUnregistrationError
import com.zaltevo.engage.core.challenge.EngageUnregistrationHandler
import com.zaltevo.engage.stub.EngageStubServer
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The ECI jobs against the local Engage server: the SDK starts from its manifest provider; the
 * app's manager registers its number through the PIN the server pushes and unregisters it; pushed
 * caller content is stored and shown for the call it belongs to.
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

    /** Starts a registration; the PIN arrives as the server's push, which the app hands to the SDK. */
    private fun register(start: ((EciStartChallengeStatus) -> Unit) -> Unit, pinOf: (String) -> String = { it }): List<EciStartChallengeStatus> {
        val statuses = mutableListOf<EciStartChallengeStatus>()
        start { statuses.add(it) }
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
        val prefs = Prefs(context)
        runBlocking {
            prefs.setCurrentSimMSISDN(MSISDN("14155550123"))
            prefs.setMsisdn(MSISDN("14155550123"))
        }
        val manager = EnhancedCallerInformationManager(EngageApp.getInstance(), prefs)
        val verified = { runBlocking { manager.isPhoneNumberVerified(context) } }
        val start: ((EciStartChallengeStatus) -> Unit) -> Unit = { listener -> runBlocking { manager.verifyYourPhoneNumber(listener) } }

        // a wrong PIN is refused and registers nothing
        assertEquals(
            listOf(EciStartChallengeStatus.CHALLENGE_INITIATION_SUCCESS, EciStartChallengeStatus.CHALLENGE_COMPLETION_FAILED),
            register(start) { "x$it" }
        )
        assertFalse(verified())

        assertEquals(
            listOf(EciStartChallengeStatus.CHALLENGE_INITIATION_SUCCESS, EciStartChallengeStatus.CHALLENGE_COMPLETION_SUCCESS),
            register(start)
        )
        assertTrue(verified())
        assertEquals(listOf("+14155550123"), server.registeredNumbers())

        // a permission change sends the registration's push token with the permissions now granted
        waitFor("token refresh") { server.tokenOf("+14155550123") != null }
        assertFalse(server.tokenOf("+14155550123")!!.getJSONArray("permissionDetails").toString().contains("phone"))
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        manager.onPermissionChanged(context)
        waitFor("token refresh with the phone permission") {
            server.tokenOf("+14155550123")!!.getJSONArray("permissionDetails").toString().contains("phone")
        }

        val statuses = mutableListOf<EciStartChallengeStatus>()
        runBlocking { manager.unregisterNumber(context) { statuses.add(it) } }
        waitFor("unregistration") { statuses.isNotEmpty() }
        assertEquals(listOf(EciStartChallengeStatus.CHALLENGE_COMPLETION_SUCCESS), statuses)
        assertFalse(verified())
        assertTrue(server.registeredNumbers().isEmpty())

        // a number that is not registered is refused by the SDK without asking the server
        val errors = mutableListOf<EngageUnregistrationError>()
        EngageApp.getInstance().unregister("+14155550123", object : EngageUnregistrationHandler {
            override fun onUnregistrationFailure(number: String, error: EngageUnregistrationError) {
                errors.add(error)
            }

            override fun onUnregistrationSuccess(number: String) {}
        })
        waitFor("second unregistration") { errors.isNotEmpty() }
        assertEquals(listOf(EngageUnregistrationError.NOT_REGISTERED), errors)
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
