package com.valsaro.visualvoicemail.fcm

import com.elvalin.service.vvm.activity.setup.WelcomeActivity
import com.valsaro.visualvoicemail.AppUnderTest
import com.valsaro.visualvoicemail.DeviceStartRunner
import com.valsaro.visualvoicemail.data.AudioStatus
import com.valsaro.visualvoicemail.data.DataRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric

/**
 * A greeting push of a greeting the app does not hold leaves the greeting sync pending; the app, once in the
 * foreground, queues it and the greeting's audio. A class of its own: the process lifecycle follows the first
 * application of the JVM only.
 */
@RunWith(DeviceStartRunner::class)
class GreetingPushTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun greetingPushOfAnUnknownGreetingSyncsTheGreetingsAndTheirAudio() {
        val mailbox = AppUnderTest.activated()
        AppUnderTest.network(up = true)
        val push = Pushes(RuntimeEnvironment.getApplication())
        val id = mailbox.addGreeting(title = "Hi", audio = "hi".toByteArray(), durationSeconds = 3)
        push.send("VM", "VVG", push.changed(id))
        Robolectric.buildActivity(WelcomeActivity::class.java).setup() // the app comes to the foreground
        AppUnderTest.await("the greeting's audio") {
            runBlocking { AppUnderTest.get<DataRepository>().getGreetingByRemoteId(id) }?.takeIf { it.audioStatus == AudioStatus.Downloaded.value }
        }
    }
}
