package com.valsaro.visualvoicemail.receiver

import android.Manifest
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.TextView
import androidx.navigation.Navigation
import com.valsaro.visualvoicemail.AppUnderTest
import com.valsaro.visualvoicemail.DeviceStartRunner
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.view.ui.activity.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The broadcasts the inbox screen's receivers take, each doing its work in the running app. */
@RunWith(DeviceStartRunner::class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class ReceiversTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity

    @Before
    fun openTheInbox() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS)
        AppUnderTest.activated()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        AppUnderTest.await("the inbox") { Navigation.findNavController(activity, R.id.nav_host_main_fragment).currentDestination?.id == R.id.inboxMainFragment }
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun theInboxShowsTheNoInternetBannerWhileTheDeviceIsOffline() {
        val banner = { activity.findViewById<TextView>(R.id.messagesInternetError)?.takeIf { it.isShown }?.text?.toString() }
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        AppUnderTest.network(up = false)
        connectivity.setDefaultNetworkActive(false) // no network at all
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        AppUnderTest.await("the banner") { banner() == "No internet connection" }
        connectivity.setDefaultNetworkActive(true)
        AppUnderTest.network(up = true)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        AppUnderTest.await("the banner gone") { banner() == null }
    }

    @Test
    fun aFullDatabaseOpensTheStorageFullScreen() {
        StorageFullReceiver.sendSqliteFullBroadcast(app) // as a sync worker does on a storage error
        AppUnderTest.await("the storage full screen") {
            Navigation.findNavController(activity, R.id.nav_host_main_fragment).currentDestination?.id == R.id.storageFullFragment
        }
    }
}
