/*
 * Blocks the caller for up to ttl seconds waiting for latch to reach zero; on timeout, it logs and
 * sets the held value to null.
 */
package com.valsaro.commonssdk.utils

import com.valsaro.exceptionhandlersdk.utils.AsdkLog
import java.util.concurrent.TimeUnit

internal fun SemiPersistentAtomicValue.clearValueIfLatchTimesOut() {
    val countReached = latch.await(ttl, TimeUnit.SECONDS)

    if (countReached.not()) {
        AsdkLog.d("${SemiPersistentAtomicValue::class.simpleName} Clearing reference.")
        value.set(null)
    }
}
