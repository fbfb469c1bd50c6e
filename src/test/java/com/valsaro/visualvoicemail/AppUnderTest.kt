package com.valsaro.visualvoicemail

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.impl.WorkManagerImpl
import com.valsaro.visualvoicemail.api.model.MSISDN
import com.valsaro.visualvoicemail.model.preferences.Prefs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import stubs.VoicemailServer

/** Test helper: the signed-in line of an app started against the stand-ins of [LocalHosts]. */
object AppUnderTest {
    const val MSISDN_DIGITS = "12025550143"
    const val SIT = "sit-token-1"

    inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /**
     * A fresh mailbox on the stub and an app that has finished setup for it: the line is this machine's
     * connection at SES, and its SIT is good with the voicemail and MyAccount stand-ins.
     */
    fun activated(): VoicemailServer.Mailbox {
        val mailbox = LocalHosts.voicemail.addMailbox(MSISDN_DIGITS, "1234", SIT)
        LocalHosts.ses.attachLine(MSISDN_DIGITS)
        LocalHosts.myAccount.acceptSitToken(SIT)
        runBlocking {
            val prefs = get<Prefs>()
            prefs.setMsisdn(MSISDN(MSISDN_DIGITS))
            prefs.setCurrentSimMSISDN(MSISDN(MSISDN_DIGITS))
            prefs.setSitToken(SIT)
            prefs.setOobeDone(true)
            prefs.setActivationDone(true)
        }
        return mailbox
    }

    /** How long a wait lasts before it counts as a hang: minutes, which only a hang takes even on a loaded machine. */
    const val HANG_MS = 180_000L

    /** Runs the main looper and waits for the condition that background work makes true (failing only after [HANG_MS]). */
    fun <T> await(what: String, value: () -> T?): T {
        val end = System.currentTimeMillis() + HANG_MS
        while (System.currentTimeMillis() < end) {
            if (upIn === RuntimeEnvironment.getApplication()) tellNewCallbacks()
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { if (it != false) return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * The user's tap on the label a screen shows under [root] (a text, or a content description): the nearest
     * clickable view that holds it, which must have a size once the window is laid out, as a finger needs
     * (performClick alone ignores size).
     */
    fun tap(root: View, label: String) = tap(label) { root }

    /** [tap] under the view that [root] gives on each try: the app may put another view in its place meanwhile. */
    fun tap(label: String, root: () -> View?) {
        val (shown, target) = await("a laid-out '$label' to tap") {
            root()?.let { labelled(it, label) }?.takeIf { it.isLaidOut }
                ?.let { shown -> generateSequence(shown) { it.parent as? View }.firstOrNull { it.isClickable }?.let { shown to it } }
        }
        assertTrue("'$label' or the view that takes its tap has no size",
            shown.width > 0 && shown.height > 0 && target.width > 0 && target.height > 0)
        target.performClick()
    }

    private fun labelled(view: View, label: String): View? = when {
        !view.isShown -> null
        (view as? TextView)?.text?.toString() == label || view.contentDescription?.toString() == label -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { labelled(view.getChildAt(it), label) }
        else -> null
    }

    /**
     * The device's mobile data comes (a validated cellular internet network, as WorkManager's
     * CONNECTED constraint and the app's connectivity checks read it) or goes; the network callbacks
     * registered with the ConnectivityManager hear of it as on a device.
     */
    fun network(up: Boolean) {
        val app = RuntimeEnvironment.getApplication()
        upIn = app.takeIf { up }
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setDataEnabled(up)
        // WorkManager lives as long as the process, so it may hold an earlier test's application
        listOfNotNull(app, runCatching { WorkManagerImpl.getInstance(app)?.applicationContext }.getOrNull())
            .map { it.getSystemService(ConnectivityManager::class.java)!! }.distinct().forEach { cm ->
                val network = cm.allNetworks.first()
                val state = if (up) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
                shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    null, ConnectivityManager.TYPE_MOBILE, 0, true, state))
                val capabilities = ShadowNetworkCapabilities.newInstance().also {
                    shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    if (up) listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                        .forEach { capability -> shadowOf(it).addCapability(capability) }
                }
                shadowOf(cm).setNetworkCapabilities(network, capabilities)
                shadowOf(cm).networkCallbacks.toList().forEach {
                    told += it
                    if (up) it.onAvailable(network) else it.onLost(network)
                    if (up) it.onCapabilitiesChanged(network, capabilities)
                }
            }
    }

    /** The application whose network [network] brought up, and the network callbacks told of it. */
    private var upIn: Application? = null
    private val told = mutableSetOf<ConnectivityManager.NetworkCallback>()

    /**
     * The system tells a callback that registers while a network is up of that network at once (WorkManager's
     * network tracker registers when work starts waiting for a network, which may be just after [network]).
     */
    private fun tellNewCallbacks() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val network = cm.activeNetwork ?: return
        shadowOf(cm).networkCallbacks.filter { told.add(it) }.forEach {
            it.onAvailable(network)
            cm.getNetworkCapabilities(network)?.let { capabilities -> it.onCapabilitiesChanged(network, capabilities) }
        }
    }
}
