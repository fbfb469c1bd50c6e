/*
 * Three Robolectric tests run on a plain Application, without the device start or the Engage
 * server, and check the SDK's rules directly. ChallengeQueue runs one challenge at a time and
 * drops a code when none is running. The push use cases decide by cyd.owner and cyd.type.
 * PhoneNumberParser takes the region from the configured MCC. Each test builds the classes it
 * checks itself.
 */
package com.zaltevo.engage.core

import android.app.Application

import com.zaltevo.engage.core.challenge.ChallengeQueue
import com.zaltevo.engage.core.challenge.EngageRegistrationError
import com.zaltevo.engage.core.challenge.EngageRegistrationHandler
import com.zaltevo.engage.core.challenge.IChallenge
import com.zaltevo.engage.core.domain.model.PushMessage
import com.zaltevo.engage.core.domain.usecase.CydOwnerCheckUseCase
import com.zaltevo.engage.core.domain.usecase.ParsePushMessageUseCase
import com.zaltevo.engage.core.util.PhoneNumberParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EngageRulesTest {
    /**
     * Ignores every callback; the fake challenge below never calls it.
     */
    private val noHandler = object : EngageRegistrationHandler {
        override fun onInitializationSuccess(code: String?) {}
        override fun onRegistrationFailure(code: String?, error: EngageRegistrationError) {}
        override fun onRegistrationSuccess(userNumber: String) {}
    }

    @Test
    fun registrationsWaitForTheRunningChallengeAndCodesNeedOne() {
        val calls = mutableListOf<String>()
        // Records each call as text, so the order in which the queue drives the challenge can be
        // asserted.
        val challenge = object : IChallenge {
            override fun startChallenge(number: String, handler: EngageRegistrationHandler) { calls.add("start $number") }
            override fun endWithCode(code: String?) { calls.add("code $code") }
            override fun canAutoCompleteChallenge() = true
        }
        val queue = ChallengeQueue(challenge)
        queue.endWithCode("111111")
        assertTrue("a code without a running challenge is dropped", calls.isEmpty())

        // The second enqueue waits behind the running challenge, so only +1 starts.
        queue.enqueue("+1", noHandler)
        queue.enqueue("+2", noHandler)
        assertEquals(listOf("start +1"), calls)
        queue.endWithCode("222222")
        // The failure ends +1 and starts the waiting +2. The completion then ends +2 with nothing
        // queued, so no further start is recorded.
        queue.onChallengeFailed()
        queue.onChallengeCompleted()
        assertEquals(listOf("start +1", "code 222222", "start +2"), calls)
    }

    @Test
    fun pushesParseByOwnerAndType() {
        // Another owner is refused even though the type is valid.
        assertFalse(CydOwnerCheckUseCase().execute(mapOf("cyd.owner" to "other", "cyd.type" to "challenge")))
        assertTrue(CydOwnerCheckUseCase().execute(mapOf("cyd.owner" to "cyd")))

        val finish = ParsePushMessageUseCase().execute(mapOf("cyd.type" to "challenge", "cyd.version" to "1", "cyd.code" to "123456"))
        assertEquals("123456", (finish as PushMessage.ChallengeFinishMessage).code)

        // A content push parses into a ChallengeStartMessage, converting each string: exp to Long,
        // keep to Boolean, variables to a JSON object, and version to Int.
        val content = ParsePushMessageUseCase().execute(
            mapOf("cyd.type" to "content", "cyd.exp" to "1700000000", "cyd.keep" to "true", "cyd.variables" to "{\"a\":1}", "cyd.version" to "2")
        ) as PushMessage.ChallengeStartMessage
        assertEquals(1700000000L, content.exp)
        assertTrue(content.keep)
        assertEquals(1, content.variables.getInt("a"))
        assertEquals(2, content.version)

        // A type the parser does not handle gives Unknown instead of throwing.
        assertTrue(ParsePushMessageUseCase().execute(mapOf("cyd.type" to "tile")) is PushMessage.Unknown)
    }

    /**
     * The qualifier sets the configuration's MCC. 0812345678 loses its leading 0 and gains +243,
     * giving +243812345678.
     */
    @Test
    @Config(qualifiers = "mcc630")
    fun numbersTakeTheCountryOfTheNetworkCode() {
        // no SIM or network country: the region comes from the configuration's MCC (630, DR Congo)
        assertEquals("+243812345678", PhoneNumberParser.parse("0812345678", RuntimeEnvironment.getApplication()))
    }
}
