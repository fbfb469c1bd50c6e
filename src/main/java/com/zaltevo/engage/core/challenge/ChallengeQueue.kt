/*
 * Runs phone-number registrations one at a time. Requests wait in a deque shared through the
 * companion object, and the head of that deque is the registration now running. enqueue starts a
 * challenge only when the deque was empty. The challenge's completion and failure callbacks pop
 * the head and start the next one, and getInstance makes this queue the challenge's controller so
 * those callbacks reach it.
 */
package com.zaltevo.engage.core.challenge

import com.zaltevo.engage.core.util.log.L
import java.util.ArrayDeque

internal class ChallengeQueue(private val challenge: IChallenge) : ChallengeQueueController {
    private class QueuedRegistration(val phoneNumber: String, val handler: EngageRegistrationHandler)

    /**
     * Removes the finished head first, then starts whatever is now in front without removing it:
     * with A running and B waiting, the end of A leaves B at the head and starts it.
     */
    private fun startNext() {
        queue.poll()
        val registration = queue.peek()
        if (registration == null) {
            L.d("Queue is empty now. No more registration")
        } else {
            L.d(
                "Starting the next registration for number (XXX${registration.phoneNumber.takeLast(4)}) in queue")
            challenge.startChallenge(registration.phoneNumber, registration.handler)
        }
    }

    override fun endWithCode(code: String) {
        L.d("Finishing the queue.peek registration")
        // A code that arrives with nothing queued is dropped rather than forwarded.
        if (queue.isNullOrEmpty()) {
            L.d("But the queue is empty...")
            return
        }
        challenge.endWithCode(code)
    }

    override fun enqueue(phoneNumber: String, handler: EngageRegistrationHandler) {
        L.d("Adding number (XXX${phoneNumber.takeLast(4)}) to registration queue")
        // The head stays in the deque while its challenge runs, which is what sends later calls
        // down the waiting branch.
        if (queue.isNullOrEmpty()) {
            // Add the current request to the queue and start immediately
            queue.add(QueuedRegistration(phoneNumber, handler))
            L.d("Starting challenge immediately after adding it to the queue")
            challenge.startChallenge(phoneNumber, handler)
        } else {
            // Enqueue the request and do nothing atm
            L.d("Queue is not empty, will wait for the current challenge to be completed")
            queue.add(QueuedRegistration(phoneNumber, handler))
        }
    }

    /**
     * Success and failure advance the queue the same way.
     */
    override fun onChallengeCompleted() {
        startNext()
    }

    override fun onChallengeFailed() {
        startNext()
    }

    companion object {
        private val queue: ArrayDeque<QueuedRegistration> = ArrayDeque(3)

        internal var sharedInstance: ChallengeQueue? = null

        /** The queue is made once, for the first challenge, and reports back to it. */
        fun getInstance(challenge: IChallenge): ChallengeQueue =
            sharedInstance ?: ChallengeQueue(challenge).also {
                sharedInstance = it
                (challenge as? Challenge)?.controller = it
            }
    }
}
