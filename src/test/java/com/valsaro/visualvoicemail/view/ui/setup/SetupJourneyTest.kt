package com.valsaro.visualvoicemail.view.ui.setup

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Base64
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import com.google.gson.JsonObject
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.api.model.MSISDN
import com.valsaro.visualvoicemail.di.accountModule
import com.valsaro.visualvoicemail.di.apiModule
import com.valsaro.visualvoicemail.di.audioModule
import com.valsaro.visualvoicemail.di.authModule
import com.valsaro.visualvoicemail.di.dataModule
import com.valsaro.visualvoicemail.di.eUiccManagerModule
import com.valsaro.visualvoicemail.di.eciModule
import com.valsaro.visualvoicemail.di.error4xxModule
import com.valsaro.visualvoicemail.di.externalScopeModule
import com.valsaro.visualvoicemail.di.featureLookupModule
import com.valsaro.visualvoicemail.di.greetingModule
import com.valsaro.visualvoicemail.di.importExportModule
import com.valsaro.visualvoicemail.di.kafkaModule
import com.valsaro.visualvoicemail.di.metricModule
import com.valsaro.visualvoicemail.di.myAccountModule
import com.valsaro.visualvoicemail.di.preferenceModule
import com.valsaro.visualvoicemail.di.retrofitModule
import com.valsaro.visualvoicemail.di.simSwapModule
import com.valsaro.visualvoicemail.di.translationsModule
import com.valsaro.visualvoicemail.di.usecaseModule
import com.valsaro.visualvoicemail.di.utilityModule
import com.valsaro.visualvoicemail.di.vVMFirebaseMessagingHandlerModule
import com.valsaro.visualvoicemail.di.viewModelModule
import com.valsaro.visualvoicemail.di.voicemailsModule
import com.valsaro.visualvoicemail.di.workManagerModule
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.oobe.Activation
import com.valsaro.visualvoicemail.oobe.ActivationState
import com.valsaro.visualvoicemail.oobe.OobeMachine
import com.valsaro.visualvoicemail.view.ui.activity.MainActivity
import com.valsaro.visualvoicemail.view.ui.activity.SetupActivity
import com.zaltevo.engage.core.EngageInitProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.LogIntakeServer
import stubs.MyAccountServer
import stubs.SesServer
import stubs.VoicemailServer

/**
 * A new user's setup against the local SES, voicemail and MyAccount servers: the permission is
 * granted, IP authentication runs over the cellular network, the service is activated, a PIN is
 * set and MainActivity opens; and the error screens the setup code routes to.
 */
// The Engage SDK starts once per process and keeps that start in static fields; a sandbox of this
// class's own (a different instrumentation configuration) keeps it from reaching other test classes.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["stubs"])
class SetupJourneyTest {
    companion object {
        private const val MSISDN = "12065550142"
        private val ses = SesServer()
        private val voicemail = VoicemailServer()
        /** The MyAccount stand-in, answering a suspended customer while [suspended] is set. */
        private val account = object : MyAccountServer() {
            @Volatile
            var suspended = false

            override fun userStatus(msisdn: String): JsonObject =
                super.userStatus(msisdn).apply { if (suspended) addProperty("customerStatus", "S") }
        }
        private val kafka = LogIntakeServer.kafka()
        private val metrics = LogIntakeServer.metrics()

        @BeforeClass
        @JvmStatic
        fun startServers() {
            listOf(ses, voicemail, account, kafka, metrics).forEach { it.start() }
            System.setProperty("vvm.url.ses", ses.baseUrl)
            System.setProperty("vvm.url.vmsvc", voicemail.baseUrl)
            System.setProperty("vvm.url.myaccount", account.baseUrl)
            System.setProperty("vvm.url.kafka", kafka.baseUrl)
            System.setProperty("vvm.url.metrics", metrics.baseUrl)
            // the app sends the SIT token as it stores it, Base64 of the issued one
            ses.onSitTokenIssued = { msisdn, token ->
                val bearer = Base64.encodeToString(token.toByteArray(), Base64.NO_WRAP)
                (voicemail.mailbox(msisdn) ?: voicemail.addMailbox(msisdn, msisdn.takeLast(4), bearer)).sitToken = bearer
                account.acceptSitToken(bearer)
            }
        }

        @AfterClass
        @JvmStatic
        fun stopServers() = listOf(ses, voicemail, account, kafka, metrics).forEach { it.stop() }
    }

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun device() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setDataEnabled(true)
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val cellular = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, cellular)
        // an installed app always has its signing certificates; Robolectric's package has none
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signingInfo =
            SigningInfo().also { shadowOf(it).setSignatures(arrayOf(Signature("00"))) }
        // a device always has an ANDROID_ID; Robolectric's has none
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5a1e0c4d9b2f7e31")
        // the manifest's provider starts the Engage SDK at process start
        Robolectric.setupContentProvider(EngageInitProvider::class.java)
        ses.attachLine(MSISDN)
        // a new mailbox whose PIN is still the last four digits of the number
        voicemail.addMailbox(MSISDN, MSISDN.takeLast(4), "")
        account.suspended = false
        Activation.activationState = ActivationState.INITIAL
        OobeMachine.pinFinished = false
        startKoin {
            androidContext(app)
            modules(dataModule, retrofitModule, apiModule, kafkaModule, metricModule, utilityModule, accountModule,
                viewModelModule, preferenceModule, authModule, usecaseModule, audioModule, simSwapModule, error4xxModule,
                featureLookupModule, workManagerModule, eciModule, importExportModule, greetingModule, voicemailsModule,
                eUiccManagerModule, vVMFirebaseMessagingHandlerModule, externalScopeModule, translationsModule, myAccountModule)
        }
        // the preferences' DataStore lives as long as the process: start each test as a new user
        runBlocking {
            with(KoinJavaComponent.get<Prefs>(Prefs::class.java)) {
                setOobeDone(false)
                setActivationDone(false)
                setMsisdn(MSISDN(""))
                setCurrentSimMSISDN(MSISDN(""))
            }
        }
    }

    @After
    fun stop() = stopKoin()

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    private fun SetupActivity.destination() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_setup_fragment) as NavHostFragment)
            .navController.currentDestination?.id

    private fun SetupActivity.dialogView(): View =
        (supportFragmentManager.findFragmentById(R.id.nav_host_setup_fragment) as NavHostFragment)
            .childFragmentManager.fragments.last().let { (it as androidx.fragment.app.DialogFragment).dialog!!.window!!.decorView }

    /** Opens setup from the launcher screen and taps its start button. */
    private fun startSetup(): SetupActivity {
        val activity = Robolectric.buildActivity(SetupActivity::class.java).setup().get()
        val start = activity.requireViewById<View>(R.id.setupButton)
        waitFor("the start button") { start.visibility == View.VISIBLE }
        start.performClick()
        return activity
    }

    private fun SetupActivity.enterPin(pin: String) {
        waitFor("the PIN dialog") { destination() == R.id.setupVmPinDialogFragment }
        val input = dialogView().requireViewById<EditText>(R.id.setupVmPinInput)
        input.setText(pin)
        dialogView().requireViewById<Button>(R.id.setupVmPinNextButton).performClick()
        waitFor("the PIN confirmation") { dialogView().requireViewById<Button>(R.id.setupVmPinDoneButton).visibility == View.VISIBLE }
        input.setText(pin)
        dialogView().requireViewById<Button>(R.id.setupVmPinDoneButton).performClick()
    }

    @Test
    fun newUserAuthenticatesActivatesSetsThePinAndReachesTheInbox() {
        val activity = startSetup()
        activity.enterPin("7391")
        waitFor("MainActivity") { shadowOf(activity).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }

        assertEquals("7391", voicemail.mailbox(MSISDN)!!.pin)
        assertNotNull("push token registered with SES", ses.pushToken(MSISDN))
        val prefs = KoinJavaComponent.get<Prefs>(Prefs::class.java)
        runBlocking {
            assertTrue(prefs.oobeDone.first())
            assertTrue(prefs.activationDone.first())
            assertEquals(MSISDN, prefs.msisdn.first().withoutPrefix())
        }
    }

    @Test
    fun aPinTheServerRejectsShowsTheResetScreenThenCustomerCare() {
        val activity = startSetup()
        waitFor("the mailbox") { voicemail.mailbox(MSISDN) != null }
        voicemail.mailbox(MSISDN)!!.pin = "0000"
        activity.enterPin("7391")
        waitFor("the PIN reset screen") { activity.destination() == R.id.setupVmPinResetFragment }
        assertEquals("0000", voicemail.mailbox(MSISDN)!!.pin)

        // reset dials the network's PIN reset code and asks for the PIN again; a second refusal
        // sends the user to customer care
        activity.requireViewById<View>(R.id.setupVmPinResetButton).performClick()
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).nextStartedActivity.action)
        activity.enterPin("7391")
        waitFor("the customer care screen") { activity.destination() == R.id.setupVmPinCustomerCareFragment }
    }

    /** Setup with voicemail off and no new-user tutorial: it turns voicemail on and needs no PIN. */
    private fun startSetupWithVoicemailOff(): SetupActivity {
        voicemail.mailbox(MSISDN)!!.profile.apply {
            addProperty("vvm", false)
            addProperty("newusertutorial", false)
        }
        return startSetup()
    }

    @Test
    fun anAccountWithVoicemailOffIsActivatedAndOpensTheInbox() {
        val activity = startSetupWithVoicemailOff()
        waitFor("MainActivity") { shadowOf(activity).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }

        assertTrue(voicemail.mailbox(MSISDN)!!.profile.get("vvm").asBoolean)
        assertNotNull("push token registered with SES", ses.pushToken(MSISDN))
        runBlocking {
            val prefs = KoinJavaComponent.get<Prefs>(Prefs::class.java)
            assertTrue(prefs.oobeDone.first())
            assertTrue(prefs.activationDone.first())
            assertEquals(MSISDN, prefs.msisdn.first().withoutPrefix())
        }
    }

    @Test
    fun aSuspendedAccountShowsTheSuspendedScreen() {
        account.suspended = true
        val activity = startSetupWithVoicemailOff()
        waitFor("the suspended-account screen") { activity.destination() == R.id.suspendAccountDialogFragment }
        assertTrue(voicemail.mailbox(MSISDN)!!.profile.get("vvm").asBoolean)
    }

    /** Answers the app's phone permission request with a refusal. */
    private fun SetupActivity.refusePhonePermission(answered: Any?): Any {
        waitFor("the permission request") { shadowOf(this).lastRequestedPermission.let { it != null && it !== answered } }
        val request = shadowOf(this).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_PHONE_STATE), request.requestedPermissions.toList())
        onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        return request
    }

    @Test
    fun refusingThePhonePermissionTwiceShowsTheMandatoryPermissionsScreen() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE)
        val activity = startSetup()
        val first = activity.refusePhonePermission(null)
        // the second explanation asks again
        val button = activity.requireViewById<View>(R.id.setupButton)
        waitFor("the second explanation") { button.visibility == View.VISIBLE }
        button.performClick()
        activity.refusePhonePermission(first)
        waitFor("the mandatory permissions screen") { activity.destination() == R.id.setupMandatoryPermissionsFragment }
    }

    @Test
    fun aLineSesDoesNotKnowShowsTheActivationError() {
        ses.attachLine(null)
        val activity = startSetup()
        waitFor("the activation error") { activity.destination() == R.id.setupActivationErrorDialogFragment }
    }

    @Test
    fun airplaneModeShowsTheOfflineScreen() {
        Settings.Global.putInt(app.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 1)
        val activity = startSetup()
        waitFor("the offline dialog") { activity.destination() == R.id.offlineDialogFragment }
    }

    @Test
    fun mobileDataOffShowsTheCellularDataScreen() {
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setDataEnabled(false)
        val activity = startSetup()
        waitFor("the cellular data dialog") { activity.destination() == R.id.cellularDataOffDialogFragment }
    }
}
