/*
 * Walks OobeState transitions directly, with no Android in the way: next feeds a Flags value to
 * onNext, and onError maps an ErrorCode to a state. The tests follow a first run through refusing
 * and granting the phone permission, authentication, activation and the PIN, then later runs and
 * SIM swaps. They end with the error screens chosen for authentication and activation failures,
 * and where each screen resumes.
 */
package com.valsaro.visualvoicemail.oobe

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The OOBE walk as OobeMachine drives it (flags: oobeDone, phoneGranted, pinDone, serviceDone,
 * contactsGranted, notificationGranted) and the error rules that pick the setup error screens.
 */
class OobeRulesTest {
    /**
     * Every flag is false by default, a fresh install; tests copy it to change only the flags a
     * step depends on.
     */
    private data class Flags(
        val oobeDone: Boolean = false, val phone: Boolean = false, val pin: Boolean = false,
        val service: Boolean = false, val contacts: Boolean = false, val notification: Boolean = false
    )

    /**
     * Passes the flags in the order onNext takes them.
     */
    private fun OobeState.next(f: Flags) =
        onNext(f.oobeDone, f.phone, f.pin, f.service, f.contacts, f.notification)

    @Test
    fun firstRunAsksForThePhonePermissionThenAuthenticatesActivatesAndSetsThePin() {
        val fresh = Flags()
        /**
         * Most states are singletons compared by identity; BombOutChance carries the state it came
         * from and is compared with equals.
         */
        assertSame(GetStarted, Initial.next(fresh))
        assertSame(PhoneSmsPermissions, GetStarted.next(fresh))
        // refused once: the second explanation and request, then the bomb-out screen
        assertSame(SecondPhoneInfo, PhoneSmsPermissions.next(fresh))
        assertSame(SecondPhonePermission, SecondPhoneInfo.next(fresh))
        val bombOut = SecondPhonePermission.next(fresh)
        assertEquals(BombOutChance(SecondPhonePermission), bombOut)
        /**
         * The bomb-out screen stays put however often next is called with the same flags.
         */
        assertSame(bombOut, bombOut.next(fresh))

        // granted: this flavour's users skip the contacts screens and go to authentication
        val granted = fresh.copy(phone = true)
        assertSame(ServiceAuthentication, PhoneSmsPermissions.next(granted))
        assertSame(ServiceAuthentication, GetStarted.next(granted))
        assertSame(ServiceActivate, ServiceAuthentication.next(granted))
        assertSame(PinNew, ServiceActivate.next(granted))
        /**
         * PinNew goes back to ServiceActivate, which moves on only once the pin flag is set.
         */
        assertSame(ServiceActivate, PinNew.next(granted))
        /**
         * The notification screen comes only while that permission is missing.
         */
        assertSame(NotificationPermission, ServiceActivate.next(granted.copy(pin = true)))
        assertSame(Finished, ServiceActivate.next(granted.copy(pin = true, notification = true)))
        /**
         * NotificationPermission ends setup even with the notification flag still false.
         */
        assertSame(Finished, NotificationPermission.next(granted))
        assertSame(Finished, Finished.next(fresh))
    }

    @Test
    fun laterRunsReauthenticateOnlyWhenTheServiceIsNotDone() {
        val done = Flags(oobeDone = true, phone = true, pin = true, service = true)
        // oobeDone sends Initial to SecondRun instead of GetStarted.
        assertSame(SecondRun, Initial.next(done))
        assertSame(Finished, SecondRun.next(done))
        assertSame(ServiceReAuthentication, SecondRun.next(done.copy(service = false)))
        assertSame(ServiceReActivate, ServiceReAuthentication.next(done))
        // Reactivation still asks for a PIN when the pin flag is false.
        assertSame(PinNew, ServiceReActivate.next(done.copy(pin = false)))
        // a new SIM's account starts over at the permission or the welcome screen
        assertSame(PhoneSmsPermissions, SimSwapNewAccount.next(Flags()))
        assertSame(GetStarted, SimSwapNewAccount.next(Flags(phone = true)))
    }

    @Test
    fun authenticationErrorsPickTheirScreenAndRetryAuthentication() {
        assertSame(ServiceAuthenticationInternetError, ServiceAuthentication.onError(ErrorCode.NoInternetConnection))
        assertSame(ServiceAuthenticationInternetError, ServiceAuthentication.onError(ErrorCode.AirplaneMode))
        assertSame(ServiceAuthenticationMobileDataError, ServiceAuthentication.onError(ErrorCode.NoMobileDataNetwork))
        assertSame(ServiceAuthenticationErrorTurnOffWifi, ServiceAuthentication.onError(ErrorCode.TurnOffWifi))
        assertEquals(BombOutChance(GetStarted), GetStarted.onError(ErrorCode.MandatoryPhonePermission))

        // ErrorCode.from joins prefix, status and reason into the screen's code: VMS4, 500 and
        // 1006 give VMS4500-1006.
        val ses = ServiceAuthentication.onError(ErrorCode.from("VMS4", 500, 1006))
        assertTrue(ses is ServiceAuthenticationServerError)
        assertEquals("VMS4500-1006", ses.errorCode)
        // Another prefix, such as VMC, falls to the generic ServiceError.
        assertTrue(ServiceAuthentication.onError(ErrorCode.from("VMC", 404, 0)) is ServiceError)
        // Initial swallows errors
        assertSame(Initial, Initial.onError(ErrorCode.NoInternetConnection))

        val retry = Flags(phone = true)
        for (state in listOf(ServiceAuthenticationInternetError, ServiceAuthenticationMobileDataError,
                ServiceAuthenticationErrorTurnOffWifi, ses)) {
            // Every authentication error screen, the server one included, retries authentication
            // on next.
            assertSame(ServiceAuthentication, state.next(retry))
        }
    }

    @Test
    fun activationErrorsSplitByReasonCode() {
        // Activation errors are told apart by the reason, the third argument.
        fun activate(reason: Int) = ServiceActivate.onError(ErrorCode.from("activate", 0, reason))
        assertSame(PinSelfError, activate(1))
        assertSame(PinCallError, activate(2))
        // Reason 1700 gives a suspended-account screen that next never leaves; 1800 gives
        // ServiceError, and any other reason outside 1 and 2 a server error.
        val suspended = activate(1700)
        assertTrue(suspended is SuspendedAccountError)
        assertSame(suspended, suspended.next(Flags(phone = true)))
        assertTrue(activate(1800) is ServiceError)
        assertTrue(activate(42) is ServiceAuthenticationServerError)
        // A connection error, or a reason given as a string, during activation gives ServiceError.
        assertTrue(ServiceActivate.onError(ErrorCode.NoInternetConnection) is ServiceError)
        assertTrue(ServiceActivate.onError(ErrorCode.from("VMK", 500, "x")) is ServiceError)
        // after a PIN error the PIN is asked again; a service error resumes activation
        assertSame(PinNew, PinSelfError.next(Flags()))
        assertSame(PinNew, PinCallError.next(Flags()))
        assertSame(ServiceActivate, ServiceError(ErrorCode.NoInternetConnection).next(Flags()))
        // A ServiceError built from a missing connection reports VMD4.
        assertEquals("VMD4", ServiceError(ErrorCode.NoInternetConnection).errorCode)
    }
}
