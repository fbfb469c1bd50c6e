/*
 * Robolectric tests of the DAT flow on a started app. They check that the start-up LDAT is stored
 * in Prefs and carried as the bearer on log and metric requests, and that an expired token is
 * refused and replaced. They also cover reuse or refetch of a saved LDAT, and carrier checks and
 * error mapping for network authentication. Two final tests check the PoP-signed header and UTC
 * time formatting. Tests change the flags of the shared DAT host (refuse, withoutNetworkDat,
 * ttlSeconds), so tearDown restores them.
 */
package com.valsaro.datsdk.dat

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.valsaro.commonssdk.utils.UtcDateFormatter
import com.valsaro.datsdk.dat.model.DATType
import com.valsaro.datsdk.dat.model.JWT
import com.valsaro.datsdk.networkauthentication.model.NetworkAuthRequestConfig
import com.google.gson.JsonParser
import com.valsaro.environmentsdk.Environment
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode
import com.valsaro.exceptionhandlersdk.exception.service.ServiceException
import com.valsaro.popsigning.PopSigningImpl
import com.valsaro.popsigning.RsaKeyPairHelper
import com.valsaro.visualvoicemail.AppUnderTest
import com.valsaro.visualvoicemail.DeviceStartRunner
import com.valsaro.visualvoicemail.LocalHosts
import com.valsaro.visualvoicemail.auth.DatUtil
import com.valsaro.visualvoicemail.kafka.KafkaOperations
import com.valsaro.visualvoicemail.kafka.KafkaUploadStatus
import com.valsaro.visualvoicemail.metric.api.MetricApiProvider
import com.valsaro.visualvoicemail.metric.model.Metric
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.timber.Timber
import java.time.OffsetDateTime
import java.util.Base64
import java.util.TimeZone
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The DAT job: the app fetches an LDAT at start (VvmKoinApplication -> auth/DatUtil ->
 * DatAgentImpl.getLDat) from the DAT stand-in, and its log and metric requests carry it.
 */
@RunWith(DeviceStartRunner::class)
class DatJobTest {
    /**
     * One host object shared by all tests: its flags shape the answers and its issued list records
     * every token minted.
     */
    private val dat = LocalHosts.dat

    @After
    fun tearDown() {
        // Koin refuses to start twice, so it is stopped before the next test starts the app again.
        stopKoin()
        dat.refuse = false
        dat.withoutNetworkDat = false
        // 24 * 3600 = 86400 seconds, the one-day lifetime the other tests expect by default.
        dat.ttlSeconds = 24 * 3600L
    }

    /**
     * Each call makes a new agent with a random UUID; saved DATs are shared between agents, which
     * is why tests clear them explicitly.
     */
    private fun agent() = DatAgentImpl("VVMOTT", Environment.PROD, UUID.randomUUID().toString())

    /** The DAT the app stores once its start-up fetch is done. */
    private fun startDat(): String = AppUnderTest.await("the DAT fetched at start") {
        // An empty token counts as not yet fetched, so the wait ends only when a token is stored.
        runBlocking { AppUnderTest.get<Prefs>().datToken.first() }.takeIf { it.isNotEmpty() }
    }

    /** Logs a line through the app's Kafka tree and uploads the stored logs as KafkaLogsWorker does. */
    private fun uploadLog(message: String): Int = runBlocking {
        val kafka = AppUnderTest.get<KafkaOperations>()
        Timber.tag("DatJobTest").e(message)
        // Uploading before the line is stored could send a batch without it.
        AppUnderTest.await("the log stored") { runBlocking { kafka.getLogs() }.any { message in it.logMeta } }
        // Returns the upload status value that the tests compare with KafkaUploadStatus values.
        kafka.doUploadKafkaLogs()
    }

    @Test
    fun theDatFetchedAtStartIsCarriedOnLogAndMetricRequests() = runBlocking {
        AppUnderTest.activated()
        val token = startDat()
        // The token must be one the host minted, not one cached from elsewhere.
        assertTrue(token in dat.issued)
        assertEquals(DATType.LDat, JWT.createJWT(token).datType)
        // the request carried the device's RSA public key, to which the stand-in bound the token (cnf)
        val claims = JsonParser.parseString(String(Base64.getUrlDecoder().decode(token.split('.')[1]))).asJsonObject
        // The JWT payload is the second dot-separated part, base64url-encoded; its cnf claim must
        // equal the device's encoded RSA public key.
        assertEquals(RsaKeyPairHelper.getEncodedRSAPublicKey(), claims["cnf"].asString)

        assertEquals(KafkaUploadStatus.KafkaUploadSuccess.value, uploadLog("hello"))
        // The newest request at the log host carried the start-up token as its bearer.
        assertEquals(token, LocalHosts.kafka.received.last().bearer)

        val metric = Metric("1", OffsetDateTime.now(), Metric.Type.Counter, 1, listOf(mapOf("feature" to "dat")))
        // The arguments besides the metric list are fixed test values; only the bearer the metrics
        // host sees is checked.
        val response = AppUnderTest.get<MetricApiProvider>().getMetricApiService().addMetrics("", UUID.randomUUID(),
            "test", "12", "id", AppUnderTest.MSISDN_DIGITS, "mvno", listOf(metric))
        assertTrue(response.isSuccessful)
        assertEquals(token, LocalHosts.metrics.received.last().bearer)
    }

    @Test
    fun anExpiredDatIsRefusedAndTheInterceptorFetchesANewOneForTheNextRequest() = runBlocking {
        AppUnderTest.activated()
        startDat()
        // The app's DAT ages past its expiry while it is stored.
        dat.ttlSeconds = 1
        // Clearing the agent's DATs and the stored token makes fetchDAT mint a new token, which
        // gets the 1-second lifetime.
        agent().clearAllDats()
        val prefs = AppUnderTest.get<Prefs>()
        prefs.setDatToken("")
        AppUnderTest.get<DatUtil>().fetchDAT()
        val expired = startDat()
        // exp is in seconds, so it is scaled by 1000 to compare with the millisecond clock.
        AppUnderTest.await("the DAT to expire") { JWT.createJWT(expired).exp * 1000 <= System.currentTimeMillis() }
        dat.ttlSeconds = 24 * 3600L

        // The expired token is refused, which shows up as the client-exception status.
        assertEquals(KafkaUploadStatus.KafkaUploadClientException.value, uploadLog("refused"))
        // A non-empty token that differs from the expired one can only come from the refetch.
        val fresh = AppUnderTest.await("a new DAT") {
            runBlocking { prefs.datToken.first() }.takeIf { it.isNotEmpty() && it != expired }
        }
        assertEquals(dat.issued.last(), fresh)
        // The refused log was kept and goes out with the new DAT.
        assertEquals(KafkaUploadStatus.KafkaUploadSuccess.value, uploadLog("again"))
        assertEquals(fresh, LocalHosts.kafka.received.last().bearer)
        // The batch sent with the new token still holds the line whose first upload was refused.
        assertTrue("refused" in LocalHosts.kafka.received.last().body.toString())
    }

    @Test
    fun aSavedLDatIsServedAgainAndARefusalClearsTheStoredToken() = runBlocking {
        startDat()
        // An LDAT good for more than an hour is served from the saved copy, with no new token.
        val saved = agent().getLDat().datToken
        // Snapshot of the minted count; the second call must not raise it.
        val minted = dat.issued.size
        assertEquals(saved, agent().getLDat().datToken)
        assertEquals(minted, dat.issued.size)

        // With no saved LDAT, a refusing server fails the job, which clears the saved token.
        agent().clearAllDats()
        // The DAT host now refuses every request; tearDown turns this off again.
        dat.refuse = true
        AppUnderTest.get<DatUtil>().fetchDAT()
        AppUnderTest.await("the token cleared") {
            runBlocking { AppUnderTest.get<Prefs>().datToken.first() }.isEmpty()
        }
        // Makes the runBlocking block return Unit, as JUnit needs a void test method.
        Unit
    }

    @Test
    fun anLDatExpiringWithinTheHourIsFetchedAgainAndALostRegistrationIsRedone() = runBlocking {
        startDat()
        val agent = agent()
        agent.clearAllDats()
        // 30 * 60 = 1800 seconds, under the one-hour threshold, so the second getLDat must fetch a
        // new token rather than reuse the first.
        dat.ttlSeconds = 30 * 60
        val first = agent.getLDat()
        val second = agent.getLDat()
        assertTrue(first.isSuccess && second.isSuccess)
        assertNotEquals(first.datToken, second.datToken)
        assertEquals(second.datToken, dat.issued.last())

        // The server no longer knows the device key: the SDK drops its copy of the server key,
        // registers again and gets a token.
        dat.ttlSeconds = 24 * 3600L
        dat.forgetDevices()
        agent.clearAllDats()
        val again = agent.getLDat()
        // The exception text, or an empty string, serves as the failure message.
        assertTrue(again.asdkException?.getException() ?: "", again.isSuccess)
        assertEquals(dat.issued.last(), again.datToken)
        Unit
    }

    @Test
    fun networkAuthenticationWithoutASimOfAnAllowedCarrierEndsUnsupported() = runBlocking {
        // The test sets up no SIM, so the carrier check fails before any request is sent.
        val response = agent().getNetworkAuthenticationToken(NetworkAuthRequestConfig("VVMOTT"))
        assertEquals(null, response.networkAuthToken)
        assertEquals(ExceptionCode.UNSUPPORTED_CARRIER.errorCode, response.asdkException?.code)
    }

    @Test
    fun networkDatComesOverCellularAndARefusalOrAnAnswerWithoutItMapsToAnError() = runBlocking {
        startDat()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        // The shadowed capabilities mark the active network as cellular, which getNetworkDAT needs
        // in order to proceed.
        val cellular = ShadowNetworkCapabilities.newInstance()
        shadowOf(cellular).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, cellular)
        val agent = agent()
        agent.clearAllDats()

        val eDat = agent.getNetworkDAT()
        assertTrue(eDat.asdkException?.getException() ?: "", eDat.isSuccess)
        assertEquals(DATType.EDat, JWT.createJWT(eDat.datToken!!).datType)

        agent.clearAllDats()
        dat.refuse = true
        val refused = agent.getNetworkDAT()
        assertTrue(refused.asdkException is ServiceException.AuthorizationException)
        // A refusal maps to AuthorizationException with code "401".
        assertEquals("401", refused.asdkException?.code)

        dat.refuse = false
        dat.withoutNetworkDat = true
        val missing = agent.getNetworkDAT()
        // A success answer without a network DAT maps to TMO_ERROR_SERVER_ERROR.
        assertEquals(ExceptionCode.TMO_ERROR_SERVER_ERROR.errorCode, missing.asdkException?.code)
    }

    @Test
    fun theRemReportsPopSignsItsHeaderNamesAndLifetime() = runBlocking {
        val pop = PopSigningImpl().signPostWithPop(mapOf("accept-language" to "en-US"), "{}", null)
        // Only the part before the last dot is parsed as JSON, so the signed claims must sit there
        // in plain JSON ahead of the signature.
        val body = JsonParser.parseString(pop.substringBeforeLast('.')).asJsonObject
        // ehts lists the signed header names joined by ';', with body last.
        assertEquals("accept-language;body", body["ehts"].asString)
        // exp must be iat plus 86400 seconds, one day.
        assertEquals(body["iat"].asLong + 24 * 60 * 60, body["exp"].asLong)
    }

    @Test
    fun remReportTimesAreUtcWhateverTheDeviceZone() {
        val zone = TimeZone.getDefault()
        // In New York, epoch 0 is 1969-12-31T19:00 local time, so a formatter using the device
        // zone would fail these checks.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            assertEquals("1970-01-01T00:00:00.000Z", UtcDateFormatter.formatDefaultZone(0L))
            assertEquals("1970-01-01T00:00:00.000Z", UtcDateFormatter.utcTimeFormatter.format(0L))
        } finally {
            // Restored in finally so later tests run in the original zone even when an assertion
            // fails.
            TimeZone.setDefault(zone)
        }
    }
}
