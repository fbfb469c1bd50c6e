/*
 * Runs setup from the launcher intent, through WelcomeActivity into SetupActivity, against the
 * SES, voicemail and MyAccount hosts of LocalHosts, then checks the mailbox, the SES push
 * registration, the stored preferences and the scheduled work. Before each test it resets what the
 * process keeps between tests: activation state, OobeMachine and the DataStore preferences. It
 * then gives the device a cellular network, signing certificates, an ANDROID_ID, a line known to
 * SES and a new mailbox. Each test changes one input, such as permissions, carrier privileges,
 * account status, a failing host, airplane mode, data off or full storage, and waits for the
 * screen that answers it. The helpers read the setup nav host's destination and top dialog,
 * deliver permission results by hand, and enter the PIN twice in its dialog.
 */
package com.valsaro.visualvoicemail.view.ui.setup

import android.Manifest.permission.POST_NOTIFICATIONS
import android.Manifest.permission.READ_PHONE_STATE
import android.app.Application
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.work.WorkManager
import com.elvalin.service.vvm.activity.setup.WelcomeActivity
import com.valsaro.visualvoicemail.AppUnderTest
import com.valsaro.visualvoicemail.AppUnderTest.await
import com.valsaro.visualvoicemail.DeviceStartRunner
import com.valsaro.visualvoicemail.LocalHosts
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.api.model.InstanceToken
import com.valsaro.visualvoicemail.api.model.MSISDN
import com.valsaro.visualvoicemail.api.model.ServiceInstance
import com.valsaro.visualvoicemail.api.model.ServiceInstanceMessage
import com.valsaro.visualvoicemail.auth.FastAkaManager
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.model.usecase.SitRefreshWorker
import com.valsaro.visualvoicemail.oobe.Activation
import com.valsaro.visualvoicemail.oobe.ActivationState
import com.valsaro.visualvoicemail.oobe.OobeMachine
import com.valsaro.visualvoicemail.view.ui.activity.MainActivity
import com.valsaro.visualvoicemail.view.ui.activity.SetupActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs
import java.util.Base64

/**
 * Jobs 2 to 5 as the app runs them from the launcher, against the stand-ins of [LocalHosts]: a new
 * user grants the permissions, signs in with SES (IP over the cellular network, or the SIM's AKA
 * answer with carrier privileges), the service is activated on the voicemail stub, a PIN is set and
 * MainActivity's inbox opens; and the screens of the errors the setup code handles.
 */
@RunWith(DeviceStartRunner::class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class SetupJourneyTest {
    companion object {
        private const val MSISDN = "12065550142"
    }

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use fetches the shadow of the current application's TelephonyManager
     * again.
     */
    private val telephony get() = shadowOf(app.getSystemService(TelephonyManager::class.java))
    private val mailbox get() = LocalHosts.voicemail.mailbox(MSISDN)!!

    @Before
    fun newUserOnACellularNetwork() {
        // Granted by default; the tests that need the prompts deny them again before setup starts.
        shadowOf(app).grantPermissions(READ_PHONE_STATE, POST_NOTIFICATIONS)
        // The default device has mobile data on and an active network with a cellular transport
        // and internet capability; mobileDataOffShowsTheCellularDataScreen turns the data off.
        telephony.setDataEnabled(true)
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        // an installed app always has its signing certificates and a device its ANDROID_ID;
        // Robolectric's have none
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signingInfo =
            SigningInfo().also { shadowOf(it).setSignatures(arrayOf(Signature("00"))) }
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5a1e0c4d9b2f7e31")
        // The line is known to SES by default;
        // aLineSesDoesNotKnowShowsTheActivationErrorWithItsCode attaches null instead. With this
        // MSISDN, the mailbox's PIN from the next step is "0142".
        LocalHosts.ses.attachLine(MSISDN)
        // a new mailbox, its PIN still the last four digits of the number
        LocalHosts.voicemail.addMailbox(MSISDN, MSISDN.takeLast(4), "")
        // No customer status and no forced failure by default; the suspended and failing-account
        // tests set these after the @Before.
        LocalHosts.myAccount.customerStatus = null
        LocalHosts.myAccount.failWith = null
        // the process keeps the preferences and the setup state: start as a new user
        Activation.activationState = ActivationState.INITIAL
        OobeMachine.setInitial()
        OobeMachine.pinFinished = false
        // Blank MSISDNs and aka-token, with OOBE and activation marked not done, make the app
        // treat the user as new.
        prefs {
            setOobeDone(false)
            setActivationDone(false)
            setMsisdn(MSISDN(""))
            setCurrentSimMSISDN(MSISDN(""))
            setAkaToken("")
        }
    }

    /**
     * The prefs write sits in try so that stopKoin runs in finally even if the write throws.
     */
    @After
    fun stop() {
        // writes the app queued from the main thread finish before Robolectric drops its queue
        try { prefs { setAkaToken("") } } finally { stopKoin() }
    }

    /**
     * Runs [block] on the app's preferences off the main thread while the main looper runs: the one
     * DataStore of the process runs a write's transform in its caller's context, often the main
     * thread's, and takes writes in turn.
     */
    private fun <T> prefs(block: suspend Prefs.() -> T): T {
        // Each call runs block on Dispatchers.IO while await polls for completion; runBlocking
        // then only collects the value, or rethrows the block's exception.
        val prefs = AppUnderTest.get<Prefs>()
        val result = CoroutineScope(Dispatchers.IO).async { prefs.block() }
        await("the preferences") { result.isCompleted }
        return runBlocking { result.await() }
    }

    /** Opens the app from the launcher, which hands on to setup. */
    private fun openSetup(): SetupActivity {
        // The launch intent resolves to WelcomeActivity, and the intent it starts next builds
        // SetupActivity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, launch).setup().get()
        return Robolectric.buildActivity(SetupActivity::class.java, shadowOf(welcome).nextStartedActivity).setup().get()
    }

    /** Opens setup and taps the first screen's start button. */
    private fun startSetup(): SetupActivity {
        val setup = openSetup()
        // Finds the start button by its text anywhere in the activity's window.
        AppUnderTest.tap(setup.window.decorView, setup.getString(R.string.setupStartButton))
        return setup
    }

    /**
     * Null until the setup graph has a current destination.
     */
    private fun SetupActivity.destination() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_setup_fragment) as NavHostFragment).navController.currentDestination?.id

    private fun SetupActivity.awaitScreen(id: Int) = await("screen ${resources.getResourceEntryName(id)}") { destination() == id }

    /**
     * Casts the last child fragment to DialogFragment, so it throws when the top destination is a
     * plain screen; callers wait for a dialog destination first.
     */
    private fun SetupActivity.dialog(): Dialog =
        ((supportFragmentManager.findFragmentById(R.id.nav_host_setup_fragment) as NavHostFragment)
            .childFragmentManager.fragments.last() as DialogFragment).dialog!!

    /**
     * The same input is used twice: the PIN and Next, then, once the Done button is visible, the
     * PIN again and Done; e.g. "7391" is typed twice.
     */
    private fun SetupActivity.enterPin(pin: String) {
        awaitScreen(R.id.setupVmPinDialogFragment)
        val view = dialog().window!!.decorView
        val input = view.requireViewById<EditText>(R.id.setupVmPinInput)
        input.setText(pin)
        AppUnderTest.tap(view, getString(R.string.setupVmPinNextButton))
        val done = view.requireViewById<View>(R.id.setupVmPinDoneButton)
        await("the PIN confirmation") { done.visibility == View.VISIBLE }
        input.setText(pin)
        AppUnderTest.tap(view, getString(R.string.setupVmPinDoneButton))
    }

    /** Answers the app's request for [permission], granting or refusing it; returns the request. */
    private fun SetupActivity.answer(permission: String, grant: Boolean, previous: Any? = null): Any {
        // Waits for a request for exactly [permission] alone that is not the object previous; the
        // identity check tells a second request for the same permission from the first. The shadow
        // grant comes before the result, so checkSelfPermission agrees with it.
        val request = await("the $permission request") {
            shadowOf(this).lastRequestedPermission?.takeIf { it !== previous && it.requestedPermissions.contentEquals(arrayOf(permission)) }
        }
        if (grant) shadowOf(app).grantPermissions(permission)
        onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
        return request
    }

    /** Taps a button of the alert dialog on screen. */
    private fun SetupActivity.tap(button: Int) = (dialog() as AlertDialog).getButton(button).performClick()

    /**
     * Takes the next started intent off the queue, so a later call sees the one after it.
     */
    private fun SetupActivity.awaitStarted(): Intent = await("an activity to start") { shadowOf(this).nextStartedActivity }

    /**
     * Only peeks at the head of the queue, which it leaves in place; any other intent at the head
     * keeps the wait from ending.
     */
    private fun SetupActivity.awaitMainActivity(): Intent =
        await("MainActivity") { shadowOf(this).peekNextStartedActivity()?.takeIf { it.component?.className == MainActivity::class.java.name } }

    /**
     * With both permissions denied, setup must ask for phone state first, then take the PIN, then
     * ask for notifications.
     */
    @Test
    fun aNewUserGrantsThePermissionsSignsInActivatesSetsAPinAndReachesTheInbox() {
        shadowOf(app).denyPermissions(READ_PHONE_STATE, POST_NOTIFICATIONS)
        val setup = startSetup()
        setup.answer(READ_PHONE_STATE, grant = true)
        setup.enterPin("7391")
        setup.answer(POST_NOTIFICATIONS, grant = true)
        setup.awaitMainActivity()
        assertTrue(setup.isFinishing)

        assertEquals("7391", mailbox.pin)
        assertTrue(mailbox.profile.get("vvm").asBoolean)
        assertNotNull("push token registered with SES", LocalHosts.ses.pushToken(MSISDN))
        assertTrue(prefs { oobeDone.first() && activationDone.first() })
        assertEquals(MSISDN, prefs { msisdn.first().withoutPrefix() })
        // Reads the unique work queued under the SIT refresh worker's tag, which must hold at
        // least one entry.
        val sitRefresh = WorkManager.getInstance(app).getWorkInfosForUniqueWork(SitRefreshWorker.SIT_REFRESH_WORKER_TAG).get()
        assertTrue(sitRefresh.isNotEmpty())
    }

    @Test
    fun withCarrierPrivilegesTheSimsAkaAnswerSignsIn() {
        // Carrier privileges, a ready SIM with its identifiers and an ICC authentication answer
        // must take sign-in through AKA instead of IP.
        with(telephony) {
            setHasCarrierPrivileges(true)
            setSimState(TelephonyManager.SIM_STATE_READY)
            setSimOperator("310260")
            setSubscriberId("310260000000042")
            setSimSerialNumber("8901260000000000042")
            // the USIM's EAP-AKA answer: a tag, then RES, CK and IK each after its length
            setIccAuthentication(Base64.getEncoder().encodeToString(
                byteArrayOf(0xDB.toByte(), 8, *ByteArray(8) { 1 }, 16, *ByteArray(16) { 2 }, 16, *ByteArray(16) { 3 })))
        }
        // No answer() calls are needed here: the @Before left both permissions granted.
        val setup = startSetup()
        setup.enterPin("7391")
        setup.awaitMainActivity()

        assertEquals("7391", mailbox.pin)
        // the aka-token is kept only by a completed AKA exchange (not by the IP fallback)
        assertTrue(prefs { akaToken.first() }.isNotBlank())
    }

    @Test
    fun aServiceInstanceStepAnsweredWithANewChallengeFallsBackToFullAka() {
        // Calls FastAkaManager directly off the main thread with an empty InstanceToken; the step
        // must report failure and ask for the full AKA exchange.
        val message = ServiceInstanceMessage(instanceToken = InstanceToken(), serviceInstance = ServiceInstance("vvm", "vvm-$MSISDN", MSISDN))
        // SES answers an aka-token it does not know with the 1003 challenge element alone
        val step = CoroutineScope(Dispatchers.IO).async {
            AppUnderTest.get<FastAkaManager>().manageServiceInstanceAka(message, "aka-token-unknown-to-ses")
        }
        await("the service instance step") { step.isCompleted }
        val status = runBlocking { step.await() }
        assertTrue(!status.isSuccess && status.shouldFallToFullAka)
    }

    @Test
    fun aPinTheServerRejectsShowsTheResetScreenThenCustomerCare() {
        // The mailbox's PIN is changed only after activation has given it a SIT token, so the
        // "7391" entry is refused and the mailbox keeps "0000".
        val setup = startSetup()
        await("the mailbox to be activated") { mailbox.sitToken.isNotEmpty() }
        mailbox.pin = "0000"
        setup.enterPin("7391")
        setup.awaitScreen(R.id.setupVmPinResetFragment)
        assertEquals("0000", mailbox.pin)

        // reset dials the network's PIN reset code and asks for the PIN again; a second refusal
        // sends the user to customer care, whose button dials care
        AppUnderTest.tap(setup.window.decorView, setup.getString(R.string.setupVmPinErrorButton))
        assertEquals("tel:%23793%23", shadowOf(setup).nextStartedActivity.dataString)
        setup.enterPin("7391")
        setup.awaitScreen(R.id.setupVmPinCustomerCareFragment)
        // The care button is tapped only once it has a click listener, which must start an
        // ACTION_DIAL intent.
        val care = setup.requireViewById<View>(R.id.setupVmPinCustomerCareButton)
        await("the care number") { care.hasOnClickListeners() }
        AppUnderTest.tap(setup.window.decorView, setup.getString(R.string.changeVMPinFailDialCustomerCare))
        assertEquals(Intent.ACTION_DIAL, shadowOf(setup).nextStartedActivity.action)
    }

    @Test
    fun anAccountWithVoicemailOffIsActivatedAndASuspendedOneStopsAtItsScreen() {
        // With voicemail off and the tutorial off in the profile and customer status "S", setup
        // must turn vvm on in the profile and still stop at the suspended account dialog.
        mailbox.profile.apply {
            addProperty("vvm", false)
            addProperty("newusertutorial", false)
        }
        LocalHosts.myAccount.customerStatus = "S"
        val setup = startSetup()
        setup.awaitScreen(R.id.suspendAccountDialogFragment)
        assertTrue(mailbox.profile.get("vvm").asBoolean)
        AppUnderTest.tap(setup.dialog().window!!.decorView, setup.getString(R.string.changeVMPinFailDialCustomerCare))
        assertEquals(Intent.ACTION_DIAL, shadowOf(setup).nextStartedActivity.action)
    }

    @Test
    fun anAccountServiceFailureShowsTheActivationErrorAndOkActivatesAgain() {
        // MyAccount answers 500 until the error dialog shows; the failure is cleared before OK, so
        // activating again can reach MainActivity.
        mailbox.profile.addProperty("newusertutorial", false)
        LocalHosts.myAccount.failWith = 500
        val setup = startSetup()
        setup.awaitScreen(R.id.setupActivationErrorDialogFragment)
        LocalHosts.myAccount.failWith = null
        AppUnderTest.tap(setup.dialog().window!!.decorView, setup.getString(android.R.string.ok))
        setup.awaitMainActivity()
    }

    @Test
    fun refusingThePhonePermissionTwiceShowsTheMandatoryPermissionsScreen() {
        // Only the phone permission is denied; the notification permission stays granted from the
        // @Before.
        shadowOf(app).denyPermissions(READ_PHONE_STATE)
        val setup = startSetup()
        val first = setup.answer(READ_PHONE_STATE, grant = false)
        // the second explanation shows why and asks again
        val why = setup.requireViewById<TextView>(R.id.setupPermissionText)
        // Waits until the explanation is shown and laid out (width above zero), not merely present
        // in the tree.
        await("the second explanation") { why.isShown && why.width > 0 }
        assertEquals(setup.getString(R.string.setupPhonePermission), why.text.toString())
        AppUnderTest.tap(setup.window.decorView, setup.getString(R.string.setupContinuePhoneButton))
        setup.answer(READ_PHONE_STATE, grant = false, previous = first)
        setup.awaitScreen(R.id.setupMandatoryPermissionsFragment)
        AppUnderTest.tap(setup.dialog().window!!.decorView, setup.getString(R.string.settings))
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(setup).nextStartedActivity.action)
    }

    @Test
    fun aLineSesDoesNotKnowShowsTheActivationErrorWithItsCode() {
        // A null line makes SES reject the sign-in, and the dialog must show the server error text
        // and its code.
        LocalHosts.ses.attachLine(null)
        val setup = startSetup()
        setup.awaitScreen(R.id.setupActivationErrorDialogFragment)
        val view = setup.dialog().window!!.decorView
        assertEquals(setup.getString(R.string.auth_fail_server_error), view.requireViewById<TextView>(R.id.setupVmActivationErrorText).text.toString())
        assertEquals(setup.getString(R.string.ERR, "VMS2200-1005"), view.requireViewById<TextView>(R.id.oobeErrorCode).text.toString())
    }

    @Test
    fun airplaneModeShowsTheOfflineScreenAndTryAgainSignsIn() {
        // Airplane mode is on until the offline dialog shows; it is switched off before the
        // positive button, so the retry can reach the PIN dialog.
        Settings.Global.putInt(app.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 1)
        val setup = startSetup()
        setup.awaitScreen(R.id.offlineDialogFragment)
        Settings.Global.putInt(app.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0)
        setup.tap(DialogInterface.BUTTON_POSITIVE)
        setup.awaitScreen(R.id.setupVmPinDialogFragment)
    }

    @Test
    fun mobileDataOffShowsTheCellularDataScreen() {
        // Mobile data off must bring up the cellular data dialog, whose positive button opens the
        // system settings.
        telephony.setDataEnabled(false)
        val setup = startSetup()
        setup.awaitScreen(R.id.cellularDataOffDialogFragment)
        setup.tap(DialogInterface.BUTTON_POSITIVE)
        assertEquals(Settings.ACTION_SETTINGS, setup.awaitStarted().action)
    }

    @Test
    fun aFullDeviceShowsTheInsufficientStorageScreen() {
        // Registers the data directory with 1000 blocks, none of them free or available; the
        // storage dialog must show without the start button being tapped, so openSetup is used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 0, 0)
        val setup = openSetup()
        setup.awaitScreen(R.id.insufficientStorageDialogFragment)
        setup.tap(DialogInterface.BUTTON_POSITIVE)
        assertEquals(Settings.ACTION_INTERNAL_STORAGE_SETTINGS, setup.awaitStarted().action)
    }
}
