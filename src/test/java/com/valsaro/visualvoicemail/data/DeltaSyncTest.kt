/*
 * Activates a mailbox holding one voicemail and refreshes until that voicemail is stored locally.
 * On the service it then marks that voicemail seen and adds a second one, both stamped a minute
 * ahead. A second refresh must bring in the new voicemail and turn the first one's local flag to
 * Read.
 */
package com.valsaro.visualvoicemail.data

import com.valsaro.visualvoicemail.AppUnderTest
import com.valsaro.visualvoicemail.DeviceStartRunner
import com.valsaro.visualvoicemail.LocalHosts
import com.valsaro.visualvoicemail.model.voicemail.VoicemailsManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import java.time.OffsetDateTime
import java.time.ZoneOffset

/** A refresh's delta sync asks for the changes since the last sync and merges them into the stored voicemails. */
@RunWith(DeviceStartRunner::class)
class DeltaSyncTest {
    /**
     * Ends Koin after each test, so the next test's application finds no global context left over.
     */
    @After
    fun stop() = stopKoin()

    /**
     * Returns null until a refresh has stored the message with this remote id, which suits await.
     */
    private fun stored(id: String) = runBlocking { AppUnderTest.get<DataRepository>().getMessageByRemotedId(id) }

    @Test
    fun aSecondRefreshMergesTheVoicemailsChangedSinceTheFirst() {
        val app = RuntimeEnvironment.getApplication()
        val mailbox = AppUnderTest.activated()
        val old = mailbox.addVoicemail(from = "2065550111", audio = "one".toByteArray(), durationSeconds = 5.0)
        AppUnderTest.network(up = true)
        val manager = AppUnderTest.get<VoicemailsManager>()
        manager.doRefreshMessages(app)
        AppUnderTest.await("the first voicemail") { stored(old) }

        // on the service the first one is heard elsewhere and a second one arrives
        synchronized(LocalHosts.voicemail) {
            // single() asserts there is still just one voicemail; moving its change time a minute
            // ahead places it after the first sync.
            mailbox.voicemails.single().apply { seen = true; changed = OffsetDateTime.now(ZoneOffset.UTC).plusMinutes(1) }
        }
        val new = mailbox.addVoicemail(from = "2065550122", audio = "two".toByteArray(), durationSeconds = 5.0,
            date = OffsetDateTime.now(ZoneOffset.UTC).plusMinutes(1))
        manager.doRefreshMessages(app)
        AppUnderTest.await("the second voicemail, and the first one read") {
            // await keeps waiting while this is false, and returns once both parts hold.
            stored(new) != null && stored(old)?.flag == Flags.Read.value
        }
    }
}
