package com.valsaro.visualvoicemail.data

import com.elvalin.service.vvm.activity.setup.WelcomeActivity
import com.valsaro.visualvoicemail.AppUnderTest
import com.valsaro.visualvoicemail.DeviceStartRunner
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric

/**
 * The app coming to the foreground queues the delta sync, and the sync states it leaves pending queue the audio
 * workers. One test a class: the process lifecycle follows the first application of the JVM only.
 */
@RunWith(DeviceStartRunner::class)
class ForegroundSyncTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun comingToTheForegroundBringsTheMessagesAndTheirAudio() {
        val mailbox = AppUnderTest.activated()
        val id = mailbox.addVoicemail(from = "2065550111", audio = "hello".toByteArray(), durationSeconds = 7.0)
        AppUnderTest.network(up = true)
        Robolectric.buildActivity(WelcomeActivity::class.java).setup() // the app comes to the foreground
        val message = AppUnderTest.await("the voicemail's audio") {
            runBlocking { AppUnderTest.get<DataRepository>().getMessageByRemotedId(id) }?.takeIf { it.audioStatus == AudioStatus.Downloaded.value }
        }
        assertEquals("hello", java.io.File(message.audioLocalFile!!).readText())
    }
}
