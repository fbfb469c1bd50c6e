/*
 * Wraps a suspend block so that a socket timeout or unknown host can, if the caller's predicate
 * agrees, wait once before giving up. Every other exception goes straight back to the caller. It
 * also keeps a shared list of listeners for 4xx response codes, which callers register and read
 * back.
 */
package com.valsaro.visualvoicemail.utils

import com.valsaro.visualvoicemail.timber.Timber
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.random.Random
import kotlinx.coroutines.delay

class RetryHandler {
    companion object {

        interface Error4xxEventListener {
            fun on4xxError(responseCode: Int)
        }

        internal val listeners = ArrayList<Error4xxEventListener>()

        // Returns true when block finished, or retrying was declined, before any retry delay was spent
        suspend fun errorRetry(
            block: suspend () -> Unit,
            checkRetry: (Exception) -> Boolean = { false }
        ): Boolean {
            var factor = 10
            var base_jitter = 5
            var i = 0
            // The body runs once: after a retry delay i becomes 1, so block is not called again and
            // false is returned.
            while (i < 1) {
                try {
                    block()
                    break
                } catch (e: Exception) {
                    when(e){
                        is SocketTimeoutException, is UnknownHostException ->{
                            Timber.tag("Retry Error").v("An error occurred")
                            if (checkRetry(e)) {
                                // The wait is 10 × (0 + 1) = 10 seconds shifted by a random jitter
                                // in −5..5, so it falls between 5 and 15 seconds.
                                delay(
                                    (
                                            (factor * (i + 1))
                                                    .let { (it-base_jitter..it+base_jitter).random(Random) }
                                            ) * 1000L
                                )
                            } else
                                break
                        }
                        else -> {
                            throw e
                        }
                    }

                }
                i++
            }
            return i < 1
        }

        fun add4xxListener(listener: Error4xxEventListener) {
            listeners.add(listener)
        }
        /**
         * Returns the live list rather than a copy, so changes made through it affect every later
         * reader.
         */
        fun getListeners(): ArrayList<Error4xxEventListener> {
            return listeners
        }


        }
    }
