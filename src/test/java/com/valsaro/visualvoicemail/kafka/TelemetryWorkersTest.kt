package com.valsaro.visualvoicemail.kafka

import android.content.Intent
import android.provider.Settings
import com.valsaro.visualvoicemail.AppUnderTest
import com.valsaro.visualvoicemail.auth.DatUtil
import com.valsaro.visualvoicemail.api.model.MSISDN
import com.valsaro.visualvoicemail.fcm.NotificationActionReceiver
import com.valsaro.visualvoicemail.model.notification.NotificationModel
import com.valsaro.visualvoicemail.view.ui.activity.MainActivity
import com.valsaro.visualvoicemail.DeviceStartRunner
import com.valsaro.visualvoicemail.LocalHosts
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.preferences.Prefs
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The periodic Kafka log and metrics workers the app queues at its start send what it stored once a network is up. */
@RunWith(DeviceStartRunner::class)
class TelemetryWorkersTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun storedLogsAndMetricsAreSentOnceTheNetworkIsUp() {
        AppUnderTest.activated()
        // A device takes its time from the network by default (Robolectric's settings do not), so the
        // DAT the app asks for at its start is granted.
        val settings = RuntimeEnvironment.getApplication().contentResolver
        Settings.Global.putInt(settings, Settings.Global.AUTO_TIME, 1)
        Settings.Global.putInt(settings, Settings.Global.AUTO_TIME_ZONE, 1)
        AppUnderTest.get<DatUtil>().fetchDAT()
        AppUnderTest.await("the DAT the app fetches at its start") { runBlocking { AppUnderTest.get<Prefs>().datToken.first() }.isNotEmpty() }
        // a voicemail notification's Listen action: the manifest's receiver counts it and opens the inbox
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent(NotificationActionReceiver.ACTION_LISTEN).setPackage(app.packageName)
            .putExtra("notificationModel", NotificationModel(id = 1, msisdn = MSISDN("2065550111"))))
        AppUnderTest.await("a counted metric") { runBlocking { AppUnderTest.get<MetricOperations>().getMetricsCount() } > 0 }
        AppUnderTest.network(up = true)
        AppUnderTest.await("logs at the Kafka intake") { LocalHosts.kafka.received.isNotEmpty() }
        AppUnderTest.await("metrics at the metrics intake") { LocalHosts.metrics.received.isNotEmpty() }
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
