/*
 * Computes growing retry delays and counts down a retry budget. Each nextDelay() call grows the
 * stored delay by the multiplier and a per-instance jitter, caps it, and decrements retries.
 * Callers read retries to decide whether another attempt remains.
 */
package com.valsaro.networkhandler.operations

import androidx.annotation.Keep
import com.valsaro.exceptionhandlersdk.utils.AsdkLog
import java.util.Locale
import java.util.Random
import kotlin.math.max

class Backoff {

    @Keep
    constructor() {
        retries = 3
        multiplier = 1.5
    }

    constructor(retries: Int, percent: Double) {
        this.retries = retries
        multiplier = percent
    }

    private var currentDelayMs: Long = 3000
    private val multiplier: Double
    /**
     * Drawn once per instance, so every delay from this Backoff uses the same factor in [0,
     * 0.005].
     */
    private val jitter = randomSource.nextFactor();

    @Keep
    var retries : Int = 3


    fun nextDelay(): Long {
        // Equals current*(1+multiplier)*(1+jitter); for example, 3000 with multiplier 0.25 and
        // jitter 0 gives 3750, then 4687 on the next call.
        currentDelayMs = (currentDelayMs * (1 + multiplier) + (currentDelayMs * multiplier + currentDelayMs) * (jitter)).toLong()
        if (currentDelayMs > 1800000) {
            currentDelayMs = 1800000
        }
        retries--
        AsdkLog.d(String.format(
            Locale.ENGLISH, "Retries left: %02d Backoff Time: %06dms", retries, currentDelayMs))

        // The returned delay is clamped to between 3000 ms and 1,800,000 ms.
        return max(3000L, currentDelayMs)
    }

    class RandomFactorSource {
        // Draws until the value is at most 0.005, giving a small jitter factor.
        fun nextFactor() : Double {
            var next = Double.MAX_VALUE
            val r = Random()
            // nextDouble is uniform in [0,1), so this loop takes about 200 draws on average.
            while (next > 0.005) {
                next = r.nextDouble()
            }
            return next
        }
    }

    companion object {
        private val randomSource = RandomFactorSource();
    }
}
