package com.valsaro.visualvoicemail.view.ui.settings

import android.app.Application
import android.content.pm.Signature
import android.content.pm.SigningInfo
import org.robolectric.shadow.api.Shadow
import androidx.work.Configuration
import androidx.work.WorkManager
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
import com.valsaro.visualvoicemail.di.voicemailsModule
import com.valsaro.visualvoicemail.di.workManagerModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import com.valsaro.visualvoicemail.databinding.FragmentOnOffVvmSuccessDialogBinding
import com.valsaro.visualvoicemail.databinding.FragmentOnOffVvmVerifyDialogBinding
import com.valsaro.visualvoicemail.viewmodel.SettingsViewModel
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.Robolectric
import androidx.appcompat.app.AppCompatDelegate
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.account.AccountManager
import com.valsaro.visualvoicemail.api.model.MSISDN
import com.valsaro.visualvoicemail.model.account.isPremiumUser
import com.valsaro.visualvoicemail.model.greeting.GreetingsManager
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.viewmodel.AccountViewModel
import com.valsaro.visualvoicemail.viewmodel.ChangeVmPinViewModel
import com.valsaro.visualvoicemail.viewmodel.ChangeVmPinViewModel.PinState
import com.valsaro.visualvoicemail.viewmodel.EmailSettingsViewModel
import com.valsaro.visualvoicemail.viewmodel.GreetingsViewModel
import com.valsaro.visualvoicemail.viewmodel.RecordNewGreetingViewModel
import com.valsaro.visualvoicemail.api.model.GreetingType
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import com.valsaro.visualvoicemail.viewmodel.LanguageViewModel
import com.valsaro.visualvoicemail.viewmodel.TranscriptionViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.MyAccountServer
import stubs.VoicemailServer

/**
 * The settings jobs through the app's own view models and managers, built from the app's Koin
 * modules as VvmKoinApplication loads them, against the local voicemail and MyAccount servers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsJobsTest {
    /** Counts the purchase requests the MyAccount stand-in refuses. */
    class AccountServer : MyAccountServer() {
        val requests = mutableListOf<String>()
        override fun handle(request: Request): Reply = super.handle(request).also { requests += "${request.method} ${request.path}" }
    }

    companion object {
        const val NUMBER = "15550100000"
        const val SIT = "sit-settings"
        lateinit var voicemail: VoicemailServer
        lateinit var account: AccountServer

        @BeforeClass
        @JvmStatic
        fun startServers() {
            voicemail = VoicemailServer().apply { start() }
            account = AccountServer().apply { start(); acceptSitToken(SIT) }
            System.setProperty("vvm.url.vmsvc", voicemail.baseUrl)
            System.setProperty("vvm.url.myaccount", account.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServers() {
            voicemail.stop()
            account.stop()
        }
    }

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()
    private lateinit var mailbox: VoicemailServer.Mailbox
    private val prefs get() = get<Prefs>()

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    @Before
    fun signIn() {
        val app = RuntimeEnvironment.getApplication()
        // The user agent lists the package's signing certificates, which Robolectric leaves empty.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signingInfo =
            Shadow.newInstanceOf(SigningInfo::class.java).also { shadowOf(it).setSignatures(arrayOf(Signature("00"))) }
        // WorkManager keeps its first instance for the whole run; later tests reuse it.
        runCatching { WorkManager.initialize(app, Configuration.Builder().build()) }
        startKoin {
            androidContext(app)
            modules(
                dataModule, retrofitModule, apiModule, kafkaModule, metricModule, utilityModule, accountModule,
                preferenceModule, authModule, usecaseModule, audioModule, simSwapModule, error4xxModule,
                featureLookupModule, workManagerModule, eciModule, importExportModule, greetingModule,
                voicemailsModule, eUiccManagerModule, vVMFirebaseMessagingHandlerModule, externalScopeModule,
                translationsModule, myAccountModule,
            )
        }
        mailbox = voicemail.addMailbox(NUMBER, "1357", SIT)
        runBlocking {
            prefs.setMsisdn(MSISDN(NUMBER))
            prefs.setSitToken(SIT)
        }
    }

    @After
    fun stopApp() = stopKoin()

    @Test
    fun greetingsListComesFromTheServerAndOneIsMadeActive() {
        val id = mailbox.addGreeting("Weekend", ByteArray(64), durationSeconds = 3)
        val manager = get<GreetingsManager>()
        val greetings = runBlocking { manager.syncAllGreetings(); manager.getAllGreetingsFlow().first() }
        val weekend = greetings.single { it.greetingId == id || it.resourceUri == id }
        assertEquals("Weekend", weekend.name)

        GreetingsViewModel(get(), get(), get(), get(), get(), get()).setDefaultGreeting(weekend, isPersonalGreeting = true)
        waitFor("the greeting to be active on the server") { mailbox.greetings.single().active }
    }

    @Test
    fun recordedGreetingIsUploadedRenamedAndDeleted() {
        val record = RecordNewGreetingViewModel(get(), get(), get(), get(), get(), get())
        record.greetingType = GreetingType.Personal.value
        record.startRecording()
        waitFor("the recorder") { record.audioStatus.value == AudioStatus.Recording.value }
        // Robolectric's recorder writes no audio: the bytes and the player's length stand for it.
        java.io.File(record.filePath).writeBytes(ByteArray(320))
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(record.filePath), ShadowMediaPlayer.MediaInfo(3000, 0))
        record.stopRecording()
        record.uploadGreetingAsync(record.filePath, GreetingType.Personal.value, "Holiday")
        waitFor("the upload") { mailbox.greetings.any { it.title == "Holiday" } }

        val manager = get<GreetingsManager>()
        val uploaded = runBlocking { manager.syncAllGreetings(); manager.getAllGreetingsFlow().first() }.first { it.name == "Holiday" }
        record.renameGreetingByID(uploaded, "Away")
        waitFor("the rename") { mailbox.greetings.single().title == "Away" }

        GreetingsViewModel(get(), get(), get(), get(), get(), get())
            .deleteGreetingFromServer(uploaded.resourceUri ?: uploaded.greetingId, GreetingType.Personal.value)
        waitFor("the deletion") { mailbox.greetings.isEmpty() }
    }

    @Test
    fun pinIsChangedOnTheServerAndAWrongOldPinFails() {
        val pin = ChangeVmPinViewModel(get(), get(), get(), get(), get())
        fun enter(value: String) {
            pin.setSetupVmPinInput(value)
            pin.validatePin(value)
            pin.changePinState()
        }
        enter("1111")
        waitFor("the wrong PIN to be refused") { pin.getPinState().value == PinState.PIN_VERIFY_FAILED }
        enter("1357")
        waitFor("the old PIN to be verified") { pin.getPinState().value == PinState.NEW_PIN }
        enter("2468")
        enter("2468")
        waitFor("the change") { pin.getPinState().value == PinState.DONE_PIN }
        assertEquals("2468", mailbox.pin)
    }

    @Test
    fun pinsAreFourDigitsAtLeastAndANewPinMayNotRunOrRepeat() {
        val pin = ChangeVmPinViewModel(get(), get(), get(), get(), get())
        fun valid(value: String, isNewPin: Boolean) = pin.checkValid(value, isNewPin).let { pin.isValidPin().value!! }
        assertFalse(valid("135", isNewPin = false))
        assertTrue(valid("1234", isNewPin = false))
        assertFalse(valid("1234", isNewPin = true))
        assertFalse(valid("9876", isNewPin = true))
        assertFalse(valid("4000", isNewPin = true))
        assertTrue(valid("13572468", isNewPin = true))
    }

    @Test
    fun transcriptionFlagsEmailAndLanguageReachTheProfile() {
        val email = EmailSettingsViewModel(get(), get(), get(), get())
        email.performSetV2TFlag("email", true)
        email.performSetV2TFlag("sms", true)
        waitFor("both flags") { mailbox.profile["vmtoemail"].asBoolean && mailbox.profile["vmtosms"].asBoolean }
        email.doSaveV2TEmailId("me@example.com", "")
        waitFor("the address") { mailbox.profile["emailaddresses"].toString().contains("me@example.com") }

        TranscriptionViewModel(get(), get(), get(), get(), get(), get()).setLanguageToProfile("es-US")
        waitFor("the language") { mailbox.profile["vmtotranscriptlanguage"]?.asString == "es-US" }
    }

    @Test
    fun vvmOnOffDialogsShowTheTurnOffStepsAndTheWait() {
        val settings = SettingsViewModel(get(), get(), get())
        val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())
        val verify = FragmentOnOffVvmVerifyDialogBinding.inflate(inflater, null, false)
        verify.settingsViewModel = settings
        settings.setOnOffVvmVerifyComponents()
        verify.executePendingBindings()
        assertEquals(verify.root.context.getString(R.string.turnOffVvmTitle), verify.onOffVvmVerifyTitle.text)
        assertEquals(View.VISIBLE, verify.onOffVvmOffVerifyButton.visibility)
        assertEquals(View.GONE, verify.onOffVvmOnVerifyButton.visibility)

        val success = FragmentOnOffVvmSuccessDialogBinding.inflate(inflater, null, false)
        success.settingsViewModel = settings
        settings.turnOffVvm()
        success.executePendingBindings()
        assertEquals(View.VISIBLE, success.onOffVvmSuccessProgressLayout.visibility)
        assertEquals(View.GONE, success.onOffVvmSuccessButton.visibility)
    }

    @Test
    fun aboutOpensThePrivacyPolicyInTheBrowser() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val activity = controller.setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, AboutFragment()).commitNow()
        waitFor("the links") { activity.findViewById<View>(R.id.aboutPrivacyPolicy)!!.hasOnClickListeners() }
        activity.findViewById<View>(R.id.aboutPrivacyPolicy)!!.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, opened.action)
        assertEquals(activity.getString(R.string.url_privacy_policy), opened.dataString)
    }

    @Test
    fun settingsOfferTranscriptionsButGateEciOffForTheMvnoFlavour() {
        runBlocking { prefs.setUserAccountStatus(com.valsaro.visualvoicemail.account.model.UserStatus(customerType = 1)) }
        val settings = SettingsViewModel(get(), get(), get())
        settings.setVvmFeaturesVisibility()
        waitFor("the feature rows") { settings.isTranscriptionAvailable.value == true }
        assertFalse(settings.isECIAvailable.value!!)
    }

    @Test
    fun appLanguageChangesTheLocale() {
        // AppCompat hands the locale to the platform through a running AppCompat activity.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        controller.setup()
        runBlocking { LanguageViewModel(get(), get(), get(), get()).setLanguageSelected(R.id.languageSpanishButton) }
        assertEquals("es", AppCompatDelegate.getApplicationLocales().toLanguageTags())
    }

    @Test
    fun unpaidUserStaysBasicAndItsTrialRequestIsRefused() {
        runBlocking { get<AccountManager>().doRetrieveAccountStatus() }
        assertFalse(runBlocking { prefs.userAccountStatusFlow.first() }.isPremiumUser())

        val accountViewModel = AccountViewModel(get(), get(), get(), get(), get())
        accountViewModel.startTrial()
        waitFor("the refusal") { accountViewModel.startTrailApiStatus.value == false }
        assertTrue(account.requests.contains("PUT feature"))
    }
}
