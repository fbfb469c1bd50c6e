/*
 * Drives the settings screens through MainActivity as a user would, under Robolectric, after
 * AppUnderTest.activated() has activated the app against a voicemail mailbox the tests can read.
 * SettingsJourney grants the phone and notification permissions and activates before each test. It
 * offers start(), which builds and shows MainActivity and waits for the inbox, and settings(),
 * account() and greetingsAndPin(), which start it and then open their screen through the left
 * drawer. Its lookups read the topmost fragment of the main nav host, or the window of a dialog
 * fragment, and retry through wait(). Each subclass taps, types and waits, then asserts on the
 * mailbox, the MyAccount host's recorded requests or the app's own state.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.valsaro.visualvoicemail.AppUnderTest
import com.valsaro.visualvoicemail.AppUnderTest.await
import com.valsaro.visualvoicemail.DeviceStartRunner
import com.valsaro.visualvoicemail.LocalHosts
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.data.model.SyncState
import com.valsaro.visualvoicemail.view.ui.activity.MainActivity
import com.valsaro.visualvoicemail.view.ui.custom.AppBarToolbar
import com.valsaro.visualvoicemail.viewmodel.ChangeVmPinViewModel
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
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import stubs.VoicemailServer
import java.time.Duration

/**
 * The settings jobs as a user does them: the app started as on a device against the stand-ins,
 * MainActivity's drawer, the settings screen and each screen behind it.
 */
@RunWith(DeviceStartRunner::class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
abstract class SettingsJourney {
    /**
     * Set by signIn before every test; tests seed greetings into it and read its pin, greetings
     * and profile to check what the app sent.
     */
    protected lateinit var mailbox: VoicemailServer.Mailbox
    protected lateinit var activity: MainActivity
    /**
     * Kept beside activity so a test can recreate the activity; after a recreate, activity must be
     * reassigned because every helper reads it.
     */
    protected lateinit var controller: ActivityController<MainActivity>
    protected val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        // Both permissions are held before activation runs and before any activity is built, so
        // MainActivity starts without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS)
        mailbox = AppUnderTest.activated()
    }

    /** Each test's application starts Koin anew; the stand-in answers unpaid again. */
    @After
    fun stop() {
        stopKoin()
        LocalHosts.myAccount.features = null
    }

    // region what the user does

    protected fun nav() = Navigation.findNavController(activity, R.id.nav_host_main_fragment)
    /**
     * Used only to make wait messages readable, e.g. "screen settingsFragment" instead of a raw
     * integer id.
     */
    protected fun name(id: Int) = activity.resources.getResourceEntryName(id)
    /** Waits as [await] does; a timeout tells what the screen shows. */
    protected fun <T> wait(what: String, value: () -> T?): T = try { await(what, value) } catch (e: AssertionError) {
        throw AssertionError("${e.message}; at ${nav().currentDestination?.label}, showing ${texts()}")
    }
    /**
     * The check compares the main nav controller's current destination id with id, so it also
     * holds for dialog destinations that sit over a screen.
     */
    protected fun screen(id: Int) = wait("screen ${name(id)}") { nav().currentDestination?.id == id }
    /**
     * The nav host's child fragment manager holds the shown screen, and the last fragment in it is
     * the one most recently added: a dialog fragment over the screen, or else the screen itself.
     */
    protected fun top(): Fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_main_fragment)!!
        .childFragmentManager.fragments.last()
    /**
     * A dialog fragment's views live in the dialog's own window, not under the fragment's view, so
     * lookups must start from that window's decor view; the result is null while neither exists.
     */
    protected fun root(): View? = top().let { (it as? DialogFragment)?.dialog?.window?.decorView ?: it.view }
    /**
     * A view that is absent or not shown yields null, and that null is waited on, so a view in a
     * hidden branch never counts as found.
     */
    protected fun <T : View> view(id: Int): T = wait("view ${name(id)}") { root()?.findViewById<T>(id)?.takeIf { it.isShown } }
    protected fun click(id: Int) { view<View>(id).performClick() }
    /** The user's tap on a label the screen (or the dialog over it) shows: [AppUnderTest.tap]. */
    protected fun tap(label: Int) = tap(activity.getString(label))
    /**
     * Only root's texts are searched, so a label that is visible on the screen beneath an open
     * dialog is not matched.
     */
    protected fun tap(label: String) =
        AppUnderTest.tap(wait("'$label' on the screen") { root()?.takeIf { label in textsOf(it) } }, label)
    /**
     * Sets the text directly, without key events or an editor action; callers that need the IME
     * action send it themselves.
     */
    protected fun type(id: Int, text: String) { view<EditText>(id).setText(text) }
    /**
     * Runs the menu item's action straight from the toolbar's menu, as tapping the item would,
     * without the menu being opened.
     */
    protected fun menu(bar: Int, item: Int) { view<AppBarToolbar>(bar).toolbar.menu.performIdentifierAction(item, 0) }
    /** The visible texts of the screen and of a dialog over it. */
    protected fun texts(): List<String> = textsOf(activity.window.decorView) + (root()?.let(::textsOf) ?: emptyList())
    /**
     * Depth-first and pruned at every hidden view, so a GONE parent hides its whole subtree.
     * Buttons and EditTexts extend TextView and so count as texts. Example: a shown layout holding
     * a shown "A" and a GONE "B" gives ["A"].
     */
    private fun textsOf(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) }
        else -> emptyList()
    }
    protected fun shows(text: Int) = shows(activity.getString(text))
    protected fun shows(text: String) = wait(text) { texts().contains(text) }
    /** The user's pull on the list, which SwipeRefreshLayout hands to its listener. */
    protected fun pullToRefresh(id: Int) {
        // Reads SwipeRefreshLayout's private listener field by reflection and calls onRefresh
        // directly, with no swipe or spinner; the cast fails if no listener has been set.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(view<SwipeRefreshLayout>(id)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }
    /** The user's tap on the left drawer's row [label]. */
    protected fun drawer(label: Int) {
        // The false argument opens the drawer without animation, so its rows can be tapped
        // straight away by their text.
        activity.findViewById<DrawerLayout>(R.id.messagesMainDrawerLayout)!!.openDrawer(GravityCompat.START, false)
        AppUnderTest.tap(activity.findViewById(R.id.messagesMainLeftMenu)!!, activity.getString(label))
    }

    protected fun start() {
        // visible() attaches the window, which isShown needs, and every lookup here filters on
        // isShown.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        activity = controller.get()
        // The network is switched on only once the inbox is the current destination.
        screen(R.id.inboxMainFragment)
        AppUnderTest.network(true)
    }


    /**
     * Each of these entry helpers starts the activity itself, so a test calls just one of them,
     * and calls it once.
     */
    protected fun settings() {
        start()
        drawer(R.string.settings)
        screen(R.id.settingsFragment)
    }

    protected fun account() {
        start()
        drawer(R.string.menu_account)
        screen(R.id.accountMainFragment)
    }

    protected fun greetingsAndPin(row: Int) {
        settings()
        tap(R.string.settingsGreetingsPinTitle)
        screen(R.id.greetingsPinFragment)
        tap(row)
    }

    /** A test-only paid answer of the MyAccount stand-in: the bundle feature with that subscription. */
    protected fun paid(subscription: String, bundled: Boolean = true) {
        // The tests call this before the screen opens. Example: paid("PREMIUM") gives one ACTIVE,
        // updatable feature with bundled true and trialDaysLeft 0, while paid("TRIAL") gives 20
        // days left.
        LocalHosts.myAccount.features = JsonArray().apply {
            add(JsonObject().apply {
                addProperty("code", "CMGR_VMT")
                addProperty("subscriptionType", subscription)
                addProperty("status", "ACTIVE")
                addProperty("updatable", true)
                addProperty("bundled", bundled)
                addProperty("trialDaysLeft", if (subscription == "TRIAL") 20 else 0)
            })
        }
    }

    // endregion
}

/**
 * The greeting is put in the mailbox before the app opens; the pull makes the app ask for the list
 * again before the personal greeting screen must show it.
 */
class GreetingsJobTest : SettingsJourney() {
    @Test
    fun greetingsListComesFromTheServerAndOneIsMadeActive() {
        mailbox.addGreeting("Weekend", ByteArray(64), durationSeconds = 3)
        greetingsAndPin(R.string.greetingsPinGreetings)
        screen(R.id.greetingsFragment)
        pullToRefresh(R.id.swipeRefreshGreetings)
        tap(R.string.personalGreeting)
        screen(R.id.personalGreetingsFragment)
        shows("Weekend")
        tap(R.string.personalGreetingsUseThisGreeting)
        // Checked on the mailbox itself, so the greeting's active flag has reached the server
        // before the test goes back.
        await("the greeting to be active on the server") { mailbox.greetings.single().active }
        activity.onBackPressedDispatcher.onBackPressed()
        screen(R.id.greetingsFragment)
        shows("Weekend")
    }

    @Test
    fun firstGreetingsSyncEndsComplete() {
        greetingsAndPin(R.string.greetingsPinGreetings)
        screen(R.id.greetingsFragment)
        await("the greetings sync to complete") {
            runBlocking { AppUnderTest.get<DataRepository>().getSyncStateByType(SyncState.SyncType.GreetingsSync.value) }
                ?.status == SyncState.Status.Complete.value
        }
    }
}

/**
 * The wrong old PIN "1111" must bring up oldVMPinReset, and the same input then takes "1234" as
 * the old PIN, then "2468" as the new one and again to confirm.
 */
class ChangePinJobTest : SettingsJourney() {
    @Test
    fun pinIsChangedOnTheServerAndAWrongOldPinFails() {
        greetingsAndPin(R.string.channel_name_pin)
        screen(R.id.changeVmPinFragment)
        // Each entry ends with IME_ACTION_NEXT, as the keyboard's Next key does, because type
        // alone sends no editor action.
        fun enter(value: String) {
            type(R.id.changeVmPinInput, value)
            view<EditText>(R.id.changeVmPinInput).onEditorAction(EditorInfo.IME_ACTION_NEXT)
        }
        enter("1111")
        shows(R.string.oldVMPinReset)
        enter("1234")
        shows(R.string.changeVmPinEnterNew4to9)
        enter("2468")
        shows(R.string.changeVmPinConfirmNew)
        enter("2468")
        await("the change") { mailbox.pin == "2468" }
        screen(R.id.greetingsPinFragment)
    }
}

/**
 * The test expects "135" to fail, "1234" to pass as an old PIN but fail as a new one, "9876" and
 * "4000" to fail as new PINs, and the eight digits "13572468" to pass.
 */
class PinRulesTest : SettingsJourney() {
    @Test
    fun pinsAreFourDigitsAtLeastAndANewPinMayNotRunOrRepeat() {
        val pin = ChangeVmPinViewModel(AppUnderTest.get(), AppUnderTest.get(), AppUnderTest.get(), AppUnderTest.get(), AppUnderTest.get())
        // checkValid returns nothing useful here; the verdict is read back from the isValidPin
        // LiveData right after the call.
        fun valid(value: String, isNewPin: Boolean) = pin.checkValid(value, isNewPin).let { pin.isValidPin().value!! }
        assertFalse(valid("135", isNewPin = false))
        assertTrue(valid("1234", isNewPin = false))
        assertFalse(valid("1234", isNewPin = true))
        assertFalse(valid("9876", isNewPin = true))
        assertFalse(valid("4000", isNewPin = true))
        assertTrue(valid("13572468", isNewPin = true))
    }
}

/**
 * "Inglés" is the English row as it reads once the screen is shown in Spanish.
 */
class AppLanguageJobTest : SettingsJourney() {
    @Test
    fun appLanguageChangesTheLocale() {
        settings()
        tap(R.string.settingsLanguageTitle)
        screen(R.id.languageSettingsFragment)
        tap(R.string.appSettingsLanguageTitle)
        screen(R.id.appLanguageFragment)
        tap(R.string.appLanguageSpanish)
        await("the locale") { AppCompatDelegate.getApplicationLocales().toLanguageTags() == "es" }
        recreate("es")
        shows("Idioma de la aplicación")
        tap("Inglés")
        await("the locale") { AppCompatDelegate.getApplicationLocales().toLanguageTags() == "en" }
        recreate("en")
        shows("App language")
    }

    /** The system's part: a change of the app's locales recreates the activity in the new configuration. */
    private fun recreate(language: String) {
        // "+es" adds the language to the current qualifiers, so the recreated activity loads
        // Spanish resources.
        RuntimeEnvironment.setQualifiers("+$language")
        activity = controller.recreate().get()
        screen(R.id.appLanguageFragment)
    }
}

/**
 * The voicemail-to-text row must show while the settingsEci row stays GONE.
 */
class EciEntryJobTest : SettingsJourney() {
    @Test
    fun eciEntryFollowsTheFeatureGateAndTranscriptionsAreOffered() {
        settings()
        shows(R.string.settingsVoicemailToTextTitle)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.settingsEci)!!.visibility)
    }
}

/**
 * Reaches the verify dialog through the generated direction rather than a tap.
 */
class VvmOnOffJobTest : SettingsJourney() {
    @Test
    fun vvmOffDialogsShowTheTurnOffStepsAndTheWait() {
        settings()
        nav().navigate(SettingsFragmentDirections.actionSettingsFragmentToOnOffVvmVerifyDialogFragment())
        screen(R.id.onOffVvmVerifyDialogFragment)
        shows(R.string.turnOffVvmTitle)
        tap(R.string.onOffVvmTurnOff)
        screen(R.id.onOffVvmSuccessDialogFragment)
        view<View>(R.id.onOffVvmSuccessProgressLayout)
        // The success dialog's progress layout must be shown first; then the main looper's clock
        // moves on three seconds before its button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        tap(R.string.onOffVvmSuccessButton)
        screen(R.id.settingsFragment)
    }
}

/**
 * The policy row is tapped only once it has click listeners; the started intent must be
 * ACTION_VIEW with the policy URL.
 */
class AboutJobTest : SettingsJourney() {
    @Test
    fun aboutOpensThePrivacyPolicyInTheBrowser() {
        start()
        drawer(R.string.menu_about)
        screen(R.id.aboutFragment)
        await("the links") { view<View>(R.id.aboutPrivacyPolicy).hasOnClickListeners() }
        tap(R.string.aboutPolicy)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(activity.getString(R.string.url_privacy_policy), opened.dataString)
    }
}

/**
 * Taps go straight to root() without a wait; "PUT feature" in the recorded requests proves the
 * refused upgrade reached MyAccount.
 */
class AccountBasicJobTest : SettingsJourney() {
    @Test
    fun unpaidUserStaysBasicAndTheRefusedUpgradeShowsTheError() {
        account()
        shows(R.string.accountBasicType)
        AppUnderTest.tap(root()!!, activity.getString(R.string.banner_trial_expired_action))
        screen(R.id.trialBasicExpiredBuyPremDialogFragment)
        AppUnderTest.tap(root()!!, activity.getString(R.string.accountGoPremiumButton))
        screen(R.id.buyPremiumConfirmDialogFragment)
        AppUnderTest.tap(root()!!, activity.getString(R.string.confirm))
        screen(R.id.premiumErrorDialogFragment)
        assertTrue("PUT feature" in LocalHosts.myAccount.requests)
    }
}

class AccountTrialStartJobTest : SettingsJourney() {
    @Test
    fun unpaidUsersTrialRequestIsRefused() {
        account()
        AppUnderTest.tap(root()!!, activity.getString(R.string.banner_trial_action))
        screen(R.id.trialBasicUserDialogFragment)
        AppUnderTest.tap(root()!!, activity.getString(R.string.confirm))
        screen(R.id.premiumErrorDialogFragment)
        assertTrue("PUT feature" in LocalHosts.myAccount.requests)
    }
}

/**
 * The end-trial button appears twice: on the account screen and in the verify dialog; the DELETE
 * for the feature must reach MyAccount before the account screen returns.
 */
class AccountTrialJobTest : SettingsJourney() {
    @Test
    fun trialUserEndsTheTrial() {
        paid("TRIAL")
        account()
        shows(R.string.accountTrialType)
        AppUnderTest.tap(root()!!, activity.getString(R.string.accountEndTrialButton))
        screen(R.id.accountVerifyDialogFragment)
        AppUnderTest.tap(root()!!, activity.getString(R.string.accountEndTrialButton))
        await("the trial's end") { "DELETE feature/CMGR_VMT" in LocalHosts.myAccount.requests }
        screen(R.id.accountMainFragment)
    }
}

/**
 * paid("PREMIUM") must show the premium type and the downgrade button.
 */
class AccountPremiumJobTest : SettingsJourney() {
    @Test
    fun paidUserSeesThePremiumAccount() {
        paid("PREMIUM")
        account()
        shows(R.string.accountPremiumType)
        shows(R.string.accountDowngradeButton)
    }
}
