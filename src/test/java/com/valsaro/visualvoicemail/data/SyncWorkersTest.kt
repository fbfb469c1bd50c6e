/*
 * Activates a mailbox with one voicemail and stores it locally while the network is up. It then
 * drops the network and stops the voicemail server, so marking the message seen must be queued as
 * an operation. The server is restarted on its old port and the network is raised; the flag must
 * reach the service and the queue must empty.
 */
package com.valsaro.visualvoicemail.data

import com.valsaro.visualvoicemail.AppUnderTest
import com.valsaro.visualvoicemail.DeviceStartRunner
import com.valsaro.visualvoicemail.LocalHosts
import com.valsaro.visualvoicemail.api.model.Flag
import com.valsaro.visualvoicemail.model.voicemail.VoicemailsManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import java.net.URI

/** An operation the voicemail service could not take is queued and sent by OfflineOperationsWorker once the network returns. */
@RunWith(DeviceStartRunner::class)
class SyncWorkersTest {
    /**
     * Ends Koin so the next test's application can start its own.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun aFlagSetWithoutNetworkIsSentWhenTheNetworkReturns() {
        val mailbox = AppUnderTest.activated()
        val id = mailbox.addVoicemail(from = "2065550111", audio = "hello".toByteArray(), durationSeconds = 7.0)
        AppUnderTest.network(up = true)
        // The `!!` fails if the voicemail cannot be fetched into the local store.
        val message = runBlocking { AppUnderTest.get<VoicemailsManager>().getNewVoicemailFromObjectId(id) }!!

        // without a network the voicemail service cannot be reached
        val port = URI(LocalHosts.voicemail.baseUrl).port
        AppUnderTest.network(up = false)
        LocalHosts.voicemail.stop()
        // finally restarts the server even when the assertion fails.
        try {
            runBlocking { AppUnderTest.get<VoicemailsManager>().updateMessageFlag(message, Flag.SEEN) }
            assertTrue(runBlocking { AppUnderTest.get<DataRepository>().getAllOperation() }!!.isNotEmpty())
        } finally {
            LocalHosts.voicemail.start(port)
        }
        // Bringing the network up notifies the registered callbacks, which lets queued work start.
        AppUnderTest.network(up = true)
        AppUnderTest.await("the flag at the service") { mailbox.voicemails.single().seen }
        // isNullOrEmpty treats a null list as an empty queue.
        AppUnderTest.await("the operation done") { runBlocking { AppUnderTest.get<DataRepository>().getAllOperation() }.isNullOrEmpty() }
    }
}
