package com.valsaro.datsdk.dat

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import com.valsaro.datsdk.dat.model.DATType
import com.valsaro.datsdk.dat.model.JWT
import com.valsaro.environmentsdk.Environment
import com.valsaro.datsdk.networkauthentication.model.NetworkAuthRequestConfig
import com.valsaro.environmentsdk.EnvironmentSdkImpl
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode
import com.valsaro.exceptionhandlersdk.exception.service.ServiceException
import com.valsaro.exceptionhandlersdk.utils.AsdkContextProvider
import com.valsaro.visualvoicemail.auth.DatUtil
import com.valsaro.visualvoicemail.model.preferences.Prefs
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.DatServer

/** The app-start DAT job (auth/DatUtil, DatAgentImpl.getLDat) against the DAT stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatJobTest {
    private val server = DatServer()

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        Settings.Global.putInt(resolver, Settings.Global.AUTO_TIME, 1)
        Settings.Global.putInt(resolver, Settings.Global.AUTO_TIME_ZONE, 1)
        // The system creates the manifest's providers at start; Robolectric only on first use.
        Robolectric.setupContentProvider(AsdkContextProvider::class.java, "com.elvalin.service.vvm.asdkcontextprovider")
        server.start()
        System.setProperty(EnvironmentSdkImpl.HOST_PROPERTY, server.host)
    }

    @After
    fun tearDown() {
        System.clearProperty(EnvironmentSdkImpl.HOST_PROPERTY)
        server.stop()
    }

    private fun agent() = DatAgentImpl("VVMOTT", Environment.PROD, UUID.randomUUID().toString())

    @Test
    fun datUtilStoresTheTokenAndARefusalClearsIt() = runBlocking {
        // The SDK's stores outlive a test; start with no saved DAT.
        agent().clearAllDats()
        val prefs = Prefs(RuntimeEnvironment.getApplication())
        DatUtil(prefs).fetchDAT()
        val token = withTimeout(60_000) { prefs.datToken.first { it.isNotEmpty() } }
        assertEquals(server.issued.last(), token)
        assertEquals(DATType.LDat, JWT.createJWT(token).datType)

        // An LDAT good for more than an hour is served from the saved copy, with no new token.
        val minted = server.issued.size
        assertEquals(token, agent().getLDat().datToken)
        assertEquals(minted, server.issued.size)

        // With no saved LDAT, a refusing server fails the job, which clears the saved token.
        agent().clearAllDats()
        server.refuse = true
        DatUtil(prefs).fetchDAT()
        withTimeout(60_000) { prefs.datToken.first { it.isEmpty() } }
        Unit
    }

    @Test
    fun anLDatExpiringWithinTheHourIsFetchedAgainAndALostRegistrationIsRedone() = runBlocking {
        val agent = agent()
        agent.clearAllDats()
        server.ttlSeconds = 30 * 60
        val first = agent.getLDat()
        val second = agent.getLDat()
        assertTrue(first.isSuccess && second.isSuccess)
        assertNotEquals(first.datToken, second.datToken)
        assertEquals(second.datToken, server.issued.last())

        // The server no longer knows the device key: the SDK drops its copy of the server key,
        // registers again and gets a token.
        server.ttlSeconds = 24 * 3600L
        server.forgetDevices()
        agent.clearAllDats()
        val again = agent.getLDat()
        assertTrue(again.asdkException?.getException() ?: "", again.isSuccess)
        assertEquals(server.issued.last(), again.datToken)
        Unit
    }

    @Test
    fun networkAuthenticationWithoutASimOfAnAllowedCarrierEndsUnsupported() = runBlocking {
        val response = agent().getNetworkAuthenticationToken(NetworkAuthRequestConfig("VVMOTT"))
        assertEquals(null, response.networkAuthToken)
        assertEquals(ExceptionCode.UNSUPPORTED_CARRIER.errorCode, response.asdkException?.code)
    }

    @Test
    fun networkDatComesOverCellularAndARefusalMapsToAnAuthorizationError() = runBlocking {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val cellular = ShadowNetworkCapabilities.newInstance()
        shadowOf(cellular).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, cellular)
        val agent = agent()
        agent.clearAllDats()

        val eDat = agent.getNetworkDAT()
        assertTrue(eDat.asdkException?.getException() ?: "", eDat.isSuccess)
        assertEquals(DATType.EDat, JWT.createJWT(eDat.datToken!!).datType)

        agent.clearAllDats()
        server.refuse = true
        val refused = agent.getNetworkDAT()
        assertTrue(refused.asdkException is ServiceException.AuthorizationException)
        assertEquals("401", refused.asdkException?.code)
    }
}
