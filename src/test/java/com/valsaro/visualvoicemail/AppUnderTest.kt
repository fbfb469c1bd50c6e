package com.valsaro.visualvoicemail

import android.os.Looper
import com.valsaro.visualvoicemail.api.model.MSISDN
import com.valsaro.visualvoicemail.model.preferences.Prefs
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import stubs.VoicemailServer

/** Test helper: the signed-in line of an app started against the stand-ins of [LocalHosts]. */
object AppUnderTest {
    const val MSISDN_DIGITS = "12025550143"
    const val SIT = "sit-token-1"

    inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /** A fresh mailbox on the stub and an app that has finished setup for it. */
    fun activated(): VoicemailServer.Mailbox {
        val mailbox = LocalHosts.voicemail.addMailbox(MSISDN_DIGITS, "1234", SIT)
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
