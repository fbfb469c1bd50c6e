package com.valsaro.visualvoicemail

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.valsaro.datsdk.dat.FakeAndroidKeyStore
import com.zaltevo.engage.stub.EngageStubServer
import stubs.DatServer
import stubs.LogIntakeServer
import stubs.MyAccountServer
import stubs.NtpServer
import stubs.SesServer
import stubs.VoicemailServer
import java.util.Base64

/**
 * Test helper: starts the stand-ins of stubs/ on this machine once and points the app at them
 * (the vvm.url.* and vvm.host.* settings), before the application is created; the SIT tokens SES
 * issues are taken by the voicemail and MyAccount stand-ins.
 */
object LocalHosts {
    val voicemail = VoicemailServer()
    val myAccount = MyAccountUnderTest()
    val ses = SesServer()
    val kafka = LogIntakeServer.kafka()
    val metrics = LogIntakeServer.metrics()
    val dat = DatUnderTest()
    val ntp = NtpServer()
    lateinit var engage: EngageStubServer
        private set
    private var started = false

    @Synchronized
    fun start() {
        if (started) return
        FakeAndroidKeyStore.install()
        voicemail.start(); System.setProperty("vvm.url.vmsvc", voicemail.baseUrl)
        myAccount.start(); System.setProperty("vvm.url.myaccount", myAccount.baseUrl)
        ses.start(); System.setProperty("vvm.url.ses", ses.baseUrl)
        kafka.start(); System.setProperty("vvm.url.kafka", kafka.baseUrl)
        metrics.start(); System.setProperty("vvm.url.metrics", metrics.baseUrl)
        dat.start(); System.setProperty("vvm.host.dat", dat.host)
        ntp.start(); System.setProperty("vvm.host.ntp", "127.0.0.1")
        engage = EngageStubServer.start()
        // a SIT that SES issues is good with the carrier's other services, as the app sends it: Base64
        // of the issued token; a line with no mailbox yet gets a new one, its PIN the number's last four digits
        ses.onSitTokenIssued = { msisdn, token ->
            val bearer = Base64.getEncoder().encodeToString(token.toByteArray())
            (voicemail.mailbox(msisdn) ?: voicemail.addMailbox(msisdn, msisdn.takeLast(4), bearer)).sitToken = bearer
            myAccount.acceptSitToken(bearer)
        }
        started = true
    }
}

/** The DAT stand-in; a test may have its network-DAT answers leave out the token ([withoutNetworkDat]). */
class DatUnderTest : DatServer() {
    @Volatile var withoutNetworkDat = false
    override fun handle(request: Request): Reply = super.handle(request).also { reply ->
        if (withoutNetworkDat && request.path == "das/v1/network/authenticate") (reply.body as? JsonObject)?.remove("networkDat")
    }
}

/**
 * The MyAccount stand-in, unpaid unless a test sets the account's [features] (a paid answer, for tests
 * alone; a feature the app removes is gone); a test may also set [customerStatus] (e.g. "S", suspended) or fail every request with [failWith].
 */
class MyAccountUnderTest : MyAccountServer() {
    @Volatile var features: JsonArray? = null
    @Volatile var customerStatus: String? = null
    @Volatile var failWith: Int? = null
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    /** While set, each request waits for this latch and then loses its connection with no answer. */
    @Volatile var cutOff: java.util.concurrent.CountDownLatch? = null
    override fun handle(request: Request): Reply =
        (cutOff?.let { it.await(AppUnderTest.HANG_MS, java.util.concurrent.TimeUnit.MILLISECONDS); throw IllegalStateException("connection lost") } ?: failWith?.let { Reply(it) } ?: super.handle(request)).also { requests += "${request.method} ${request.path}" }
            .also { reply -> if (request.method == "DELETE" && reply.code == 204) removeFeature(request.path.removePrefix("feature/")) }
    /** A removed feature is no longer the account's. */
    private fun removeFeature(code: String) {
        features = features?.let { held -> JsonArray().apply { held.filter { it.asJsonObject.get("code")?.asString != code }.forEach(::add) } }
    }
    override fun userStatus(msisdn: String): JsonObject = super.userStatus(msisdn).apply {
        features?.let { add("features", it) }
        customerStatus?.let { addProperty("customerStatus", it) }
    }
}
