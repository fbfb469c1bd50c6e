package com.valsaro.visualvoicemail

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import com.valsaro.visualvoicemail.model.VvmKoinApplication
import com.valsaro.visualvoicemail.api.model.MSISDN
import com.valsaro.visualvoicemail.model.preferences.Prefs
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import stubs.LogIntakeServer
import stubs.SesServer
import stubs.VoicemailServer

/** The stand-in servers the app is pointed at (set before any app is created) and the signed-in line. */
object AppUnderTest {
    const val MSISDN_DIGITS = "12025550143"
    const val SIT = "sit-token-1"
    val vmsvc = VoicemailServer().apply { start(); System.setProperty("vvm.url.vmsvc", baseUrl) }
    val ses = SesServer().apply { start(); System.setProperty("vvm.url.ses", baseUrl) }
    val kafka = LogIntakeServer.kafka().apply { start(); System.setProperty("vvm.url.kafka", baseUrl) }
    val metrics = LogIntakeServer.metrics().apply { start(); System.setProperty("vvm.url.metrics", baseUrl) }

    inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /** A fresh mailbox on the stub and an app that has finished setup for it. */
    fun activated(): VoicemailServer.Mailbox {
        val mailbox = vmsvc.addMailbox(MSISDN_DIGITS, "1234", SIT)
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

    /** Runs the main looper and waits, up to 20 s, for the condition that background work makes true. */
    fun <T> await(what: String, value: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { if (it != false) return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }
}

/**
 * The host's process start: Android creates the manifest's content providers (WorkManager's
 * start-up initializer among them) before Application.onCreate; Robolectric does not, so this
 * does it first, then runs the app's own onCreate.
 */
@Implements(VvmKoinApplication::class)
class ProcessStart : ShadowApplication() {
    @RealObject
    lateinit var app: VvmKoinApplication

    @ForType(VvmKoinApplication::class)
    interface Original { @Direct fun onCreate() }

    @Implementation
    fun onCreate() {
        val flags = PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA
        app.packageManager.getPackageInfo(app.packageName, flags).providers.orEmpty()
            .sortedByDescending { it.initOrder }
            .forEach { (Class.forName(it.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(app, it) }
        reflector(Original::class.java, app).onCreate()
    }
}
