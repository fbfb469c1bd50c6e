/*
 * Activates a mailbox with two voicemails and loads both locally. While the network is up, one is
 * marked seen at the service. With the network down and the server stopped, the test deletes one
 * message and marks the other unread, and both operations must be queued. Once the server is back
 * and the network returns, both changes must reach the service and the queue must empty.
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

/**
 * The other kinds of queued operation (SyncWorkersTest has a Seen flag): a delete and an unread that the
 * voicemail service could not take are queued, and OfflineOperationsWorker sends both when the network returns.
 */
@RunWith(DeviceStartRunner::class)
class OfflineOperationsRulesTest {
    @After
    fun stop() = stopKoin()

    /**
     * orEmpty turns a null result into an empty list, so the final isEmpty check works.
     */
    private fun operations() = runBlocking { AppUnderTest.get<DataRepository>().getAllOperation() }.orEmpty()

    @Test
    fun aDeleteAndAnUnreadMadeWithoutNetworkAreSentWhenTheNetworkReturns() {
        val mailbox = AppUnderTest.activated()
        val deleted = mailbox.addVoicemail(from = "2065550111", audio = "one".toByteArray(), durationSeconds = 3.0)
        val unread = mailbox.addVoicemail(from = "2065550112", audio = "two".toByteArray(), durationSeconds = 4.0)
        AppUnderTest.network(up = true)
        val manager = AppUnderTest.get<VoicemailsManager>()
        // Stores each voicemail locally; the `!!` fails if the service did not return it.
        val toDelete = runBlocking { manager.getNewVoicemailFromObjectId(deleted) }!!
        val toUnread = runBlocking { manager.getNewVoicemailFromObjectId(unread) }!!
        // Sent while the network is up, so the later RECENT flag is a real change back to unread.
        runBlocking { manager.updateMessageFlag(toUnread, Flag.SEEN) }
        assertTrue(mailbox.voicemails.single { it.objectId == unread }.seen)

        // The port is kept so the restarted server answers at the same URL the app was given.
        val port = URI(LocalHosts.voicemail.baseUrl).port
        AppUnderTest.network(up = false)
        LocalHosts.voicemail.stop()
        // finally restarts the server even if the assertion fails, so later steps and tests can
        // reach it.
        try {
            runBlocking {
                manager.deleteMessageById(toDelete.id)
                // Reads the local copy again so the flag update starts from the stored Seen state.
                manager.updateMessageFlag(manager.getMessage(toUnread.id)!!, Flag.RECENT)
            }
            // Compares sets, so repeated operations of one kind collapse; only the presence of
            // both kinds is checked.
            assertEquals(setOf(ValidOperations.DeleteMessage.value, ValidOperations.MessageFlagUpdate.value),
                operations().map { it.action }.toSet())
        } finally {
            LocalHosts.voicemail.start(port)
        }
        AppUnderTest.network(up = true)
        AppUnderTest.await("the delete at the service") { mailbox.voicemails.single { it.objectId == deleted }.deleted }
        AppUnderTest.await("the unread at the service") { !mailbox.voicemails.single { it.objectId == unread }.seen }
        AppUnderTest.await("the operations done") { operations().isEmpty() }
        // The delete also removes the local copy once it is sent.
        assertEquals(null, runBlocking { manager.getMessage(toDelete.id) })
    }
}
