/*
 * Two tests drive the app's ECI path end to end against the local Engage server. The first
 * registers a number through the PIN challenge after a refused wrong PIN, refreshes the push token
 * when a permission is granted, and unregisters twice. The second pushes caller content, rings an
 * incoming call and reads the overlay off the shadow window manager. Both share one flow: the
 * server queues the push it would send, deliver hands it to a new messaging service, and
 * AppUnderTest.await polls until the asynchronous callback has recorded a result.
 */
package com.zaltevo.engage.core

import android.Manifest
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.WindowManager
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import com.valsaro.visualvoicemail.AppUnderTest
import com.valsaro.visualvoicemail.DeviceStartRunner
import com.valsaro.visualvoicemail.LocalHosts
import com.valsaro.visualvoicemail.eci.EciStartChallengeStatus
import com.valsaro.visualvoicemail.eci.EnhancedCallerInformationManager
import com.valsaro.visualvoicemail.fcm.VVMFirebaseMessagingService
import com.zaltevo.engage.core.challenge.EngageUnregistrationError
import com.zaltevo.engage.core.challenge.EngageUnregistrationHandler
import com.zaltevo.engage.core.data.source.EngageContentStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

/**
 * The ECI job from the app's start, against the local Engage server. This flavour's gate
 * (Constants.IS_MVNO_USER) hides the ECI screen, so the number is registered through the manager
 * that screen calls, taken from the app's Koin; the Engage pushes reach the SDK through the app's
 * messaging service, and the incoming call through the manifest's PhoneStateReceiver.
 */
@RunWith(DeviceStartRunner::class)
class EngageRegistrationTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = LocalHosts.engage

    @Before
    fun device() {
        // a device always has an ANDROID_ID; Robolectric's has none
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "5a1e0c4d9b2f7e31")
    }

    /**
     * Koin is process-global, and starting it while a context exists throws, so it is stopped
     * after each test to let the next app start begin a fresh one.
     */
    @After
    fun stop() = stopKoin()

    /**
     * A new service is built and created for each push, and onMessageReceived is called directly,
     * so the push takes the app's own path without any push connection.
     */
    private fun deliver(push: Map<String, String>) =
        Robolectric.buildService(VVMFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage(push))

    /** Starts a registration; the PIN arrives as the server's push. */
    private fun register(manager: EnhancedCallerInformationManager, pinOf: (String) -> String = { it }): List<EciStartChallengeStatus> {
        // Filled by the callback in arrival order and read only after await has seen the expected
        // count.
        val statuses = mutableListOf<EciStartChallengeStatus>()
        // The callback is not assumed to have run when this returns, which is why the next line
        // polls.
        runBlocking { manager.verifyYourPhoneNumber { statuses.add(it) } }
        AppUnderTest.await("challenge start") { statuses.isNotEmpty() }
        // Only a successful initiation makes the server send a PIN push; any other first status is
        // returned alone.
        if (statuses.first() == EciStartChallengeStatus.CHALLENGE_INITIATION_SUCCESS) {
            // single() fails the test unless exactly one push is queued, so earlier pushes must
            // already have been taken. With pinOf = { "x$it" }, a code 123456 is delivered as
            // x123456.
            val push = server.takePushes().single().toMutableMap()
            push["cyd.code"] = pinOf(push.getValue("cyd.code"))
            deliver(push)
            // The second status is the challenge's result.
            AppUnderTest.await("challenge end") { statuses.size > 1 }
        }
        return statuses
    }

    @Test
    fun eciRegistersThroughThePinPushAndUnregisters() {
        assertTrue("the manifest's provider started the SDK", EngageApp.isInitialized())
        AppUnderTest.activated()
        val manager = AppUnderTest.get<EnhancedCallerInformationManager>()
        val number = "+" + AppUnderTest.MSISDN_DIGITS
        // A lambda, so each call reads the registration state at that moment.
        val registered = { EngageApp.isPhoneNumberRegistered(context, number) }

        // a wrong PIN is refused and registers nothing
        assertEquals(
            listOf(EciStartChallengeStatus.CHALLENGE_INITIATION_SUCCESS, EciStartChallengeStatus.CHALLENGE_COMPLETION_FAILED),
            register(manager) { "x$it" }
        )
        assertFalse(registered())

        // The same number with the PIN left unchanged now completes, so the failed challenge does
        // not block a later one.
        assertEquals(
            listOf(EciStartChallengeStatus.CHALLENGE_INITIATION_SUCCESS, EciStartChallengeStatus.CHALLENGE_COMPLETION_SUCCESS),
            register(manager)
        )
        assertTrue(registered())
        assertTrue(runBlocking { manager.isPhoneNumberVerified(context) })
        assertEquals(listOf(number), server.registeredNumbers())

        // a permission change sends the registration's push token with the permissions now granted
        AppUnderTest.await("token refresh") { server.tokenOf(number) != null }
        // The !! relies on the await above having seen a token.
        assertFalse(server.tokenOf(number)!!.getJSONArray("permissionDetails").toString().contains("phone"))
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        manager.onPermissionChanged(context)
        // Polls until the server's stored token for the number lists the phone permission.
        AppUnderTest.await("token refresh with the phone permission") {
            server.tokenOf(number)!!.getJSONArray("permissionDetails").toString().contains("phone")
        }

        val statuses = mutableListOf<EciStartChallengeStatus>()
        runBlocking { manager.unregisterNumber(context) { statuses.add(it) } }
        AppUnderTest.await("unregistration") { statuses.isNotEmpty() }
        // Unregistration reports success with the same status value the challenge uses.
        assertEquals(listOf(EciStartChallengeStatus.CHALLENGE_COMPLETION_SUCCESS), statuses)
        assertFalse(registered())
        assertTrue(server.registeredNumbers().isEmpty())

        // a number that is not registered is refused by the SDK without asking the server
        val errors = mutableListOf<EngageUnregistrationError>()
        // Calls the SDK directly, bypassing the manager, so its error code reaches the test.
        EngageApp.getInstance().unregister(number, object : EngageUnregistrationHandler {
            override fun onUnregistrationFailure(number: String, error: EngageUnregistrationError) {
                errors.add(error)
            }

            override fun onUnregistrationSuccess(number: String) {}
        })
        AppUnderTest.await("second unregistration") { errors.isNotEmpty() }
        assertEquals(listOf(EngageUnregistrationError.NOT_REGISTERED), errors)
    }

    @Test
    fun pushedCallerContentShowsOverTheIncomingCall() {
        AppUnderTest.activated()
        val caller = "+14155550199"
        // The expiry is in epoch seconds, one hour ahead: a current time of 1,700,000,000 gives
        // 1,700,003,600.
        val cvid = server.putContent("Dr. Ada Lovelace", listOf(caller), System.currentTimeMillis() / 1000 + 3600)
        // Delivering the queued content push is what makes the SDK store it and acknowledge its
        // cvid.
        deliver(server.takePushes().single())
        AppUnderTest.await("content acknowledgement") { server.acknowledged().contains(cvid) }

        // Makes Settings.canDrawOverlays report true for the app before the call rings.
        ShadowSettings.setCanDrawOverlays(true)
        val windows = Shadow.extract<ShadowWindowManagerImpl>(context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        // Reads the texts of the TextViews currently added through the window manager, each time
        // it is called.
        val overlay = { windows.views.filterIsInstance<TextView>().map { it.text.toString() } }
        // A phone-state broadcast with the state and incoming number, as the system sends one.
        val call = { state: String ->
            context.sendBroadcast(
                Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_STATE, state)
                    .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, caller)
            )
        }
        call(TelephonyManager.EXTRA_STATE_RINGING)
        AppUnderTest.await("the overlay") { overlay().isNotEmpty() }
        // Exactly one text view, holding the pushed caller name.
        assertEquals(listOf("Dr. Ada Lovelace"), overlay())

        // an ignored call takes the overlay away, and content not marked keep goes with it
        call(TelephonyManager.EXTRA_STATE_IDLE)
        AppUnderTest.await("the overlay to go") { overlay().isEmpty() }
        assertEquals(null, EngageContentStore.instance!!.getContentByNumber(caller))
    }
}
