package com.valsaro.visualvoicemail.sim

import android.Manifest
import android.content.Intent
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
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
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder

/** A SIM taken out or changed while the app is open shows the SIM screens. */
@RunWith(DeviceStartRunner::class)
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

    @After
    fun stop() = stopKoin()

    private fun sim(id: Int): SubscriptionInfo = SubscriptionInfoBuilder.newBuilder().setId(id).buildSubscriptionInfo()

    private fun shows(destination: Int) = AppUnderTest.await("the screen ${app.resources.getResourceEntryName(destination)}") {
        (activity.supportFragmentManager.fragments.first { it is NavHostFragment } as NavHostFragment)
            .navController.currentDestination?.id == destination
    }

    @Test
    fun aRemovedSimShowsSimNotDetected() {
        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT)
        subscriptions.setActiveSubscriptionInfoList(emptyList())
        shows(R.id.simNotDetectedFragment)
    }

    @Test
    fun aSimOfAnotherNumberShowsNewSimDetected() {
        LocalHosts.ses.attachLine("12025550199")
        subscriptions.setActiveSubscriptionInfoList(listOf(sim(2)))
        app.sendBroadcast(Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("ss", "READY"))
        shows(R.id.newSimDetectedDialogFragment)
    }
}
