package com.valsaro.visualvoicemail.sim

import android.Manifest
import android.content.Intent
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.valsaro.visualvoicemail.AppUnderTest
import com.valsaro.visualvoicemail.DeviceStartRunner
import com.valsaro.visualvoicemail.LocalHosts
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.api.model.MSISDN
import com.valsaro.visualvoicemail.view.ui.activity.SetupActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder

/** A SIM taken out or changed while the app is open shows the SIM screens. */
@RunWith(DeviceStartRunner::class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class SimChangeTest {
    private val app = RuntimeEnvironment.getApplication()
    private val telephony get() = shadowOf(app.getSystemService(TelephonyManager::class.java))
    private val subscriptions get() = shadowOf(app.getSystemService(SubscriptionManager::class.java))
    private lateinit var activity: SetupActivity

    @Before
    fun openTheApp() {
        runBlocking {
            AppUnderTest.get<Prefs>().setMsisdn(MSISDN(AppUnderTest.MSISDN_DIGITS))
            AppUnderTest.get<Prefs>().setCurrentSimMSISDN(MSISDN(AppUnderTest.MSISDN_DIGITS))
            AppUnderTest.get<Prefs>().setSimSerialNumber("1")
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        subscriptions.setActiveSubscriptionInfoList(listOf(sim(1)))
        AppUnderTest.network(up = true)
        activity = Robolectric.buildActivity(SetupActivity::class.java).setup().get()
    }

    /** The screen under [root] shows its message [id], not a blank. */
    private fun showsMessage(root: View, id: Int) = root.requireViewById<TextView>(id).let {
        AppUnderTest.await("the message ${app.resources.getResourceEntryName(id)}") { it.isShown && it.width > 0 && it.text.isNotBlank() }
    }

    @After
    fun stop() = stopKoin()

    private fun sim(id: Int): SubscriptionInfo = SubscriptionInfoBuilder.newBuilder().setId(id).buildSubscriptionInfo()

    private val navHost get() = activity.supportFragmentManager.fragments.first { it is NavHostFragment } as NavHostFragment

    private fun shows(destination: Int) = AppUnderTest.await("the screen ${app.resources.getResourceEntryName(destination)}") {
        navHost.navController.currentDestination?.id == destination
    }

    @Test
    fun aRemovedSimShowsSimNotDetected() {
        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT)
        subscriptions.setActiveSubscriptionInfoList(emptyList())
        shows(R.id.simNotDetectedFragment)
        showsMessage(activity.window.decorView, R.id.textView)
        // Retry with no SIM yet asks for one
        AppUnderTest.tap(activity.window.decorView, app.getString(R.string.retry))
        AppUnderTest.await("the insert-SIM message") {
            activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() == app.getString(R.string.insert_sim_toast)
        }
    }

    @Test
    fun aSimOfAnotherNumberShowsNewSimDetected() {
        LocalHosts.ses.attachLine("12025550199")
        subscriptions.setActiveSubscriptionInfoList(listOf(sim(2)))
        app.sendBroadcast(Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("ss", "READY"))
        shows(R.id.newSimDetectedDialogFragment)
        val dialog = (navHost.childFragmentManager.fragments.last() as DialogFragment).dialog!!
        showsMessage(dialog.window!!.decorView, R.id.new_sim_description)
        AppUnderTest.tap(dialog.window!!.decorView, app.getString(R.string.setupNewAccountButton))
        shows(R.id.newSimAuthenticatingDialogFragment)
    }
}
