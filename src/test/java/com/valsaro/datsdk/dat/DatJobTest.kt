package com.valsaro.datsdk.dat

import android.app.Application
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import com.valsaro.datsdk.dat.model.JWT
import com.valsaro.environmentsdk.Environment
import com.valsaro.environmentsdk.EnvironmentSdkImpl
import com.valsaro.exceptionhandlersdk.utils.AsdkContextProvider
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.DatServer

/** The app-start DAT job (auth/DatUtil): DatAgentImpl("VVMOTT", PROD, uuid).getLDat() against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatJobTest {
    private val server = DatServer()

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        // The system creates the manifest's providers at start; Robolectric only on first use.
        Robolectric.setupContentProvider(AsdkContextProvider::class.java, "com.elvalin.service.vvm.asdkcontextprovider")
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        Settings.Global.putInt(resolver, Settings.Global.AUTO_TIME, 1)
        Settings.Global.putInt(resolver, Settings.Global.AUTO_TIME_ZONE, 1)
        server.start()
        System.setProperty(EnvironmentSdkImpl.HOST_PROPERTY, server.host)
    }

    @After
    fun tearDown() {
        System.clearProperty(EnvironmentSdkImpl.HOST_PROPERTY)
        server.stop()
    }

    @Test
    fun lDatArrivesIsCachedAndARefusalTakesTheErrorPath() = runBlocking {
        val agent = DatAgentImpl("VVMOTT", Environment.PROD, UUID.randomUUID().toString())

        val first = agent.getLDat()
        assertTrue(first.asdkException?.getException() ?: "", first.isSuccess)
        assertEquals(server.issued.last(), first.datToken)
        assertEquals(com.valsaro.datsdk.dat.model.DATType.LDat, JWT.createJWT(first.datToken!!).datType)

        // An unexpired LDAT is served from the saved copy, with no new token minted.
        val minted = server.issued.size
        assertEquals(first.datToken, agent.getLDat().datToken)
        assertEquals(minted, server.issued.size)

        // Without a saved DAT, a refusing server ends the flow with an exception and no token.
        agent.clearAllDats()
        server.refuse = true
        val refused = agent.getLDat()
        assertFalse(refused.isSuccess)
        assertNotNull(refused.asdkException)
        assertEquals(null, refused.datToken)
    }
}
