/*
 * Keeps the five constructor arguments unchanged in read-only fields a to e.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.e1
import kotlinx.coroutines.t1

/**
 * Holds what is needed to run a block for a [CoroutineLiveData].
 */
class c<T>(
    liveData: CoroutineLiveData<T>,
    block: suspend y<T>.() -> Unit,
    timeoutInMs: Long,
    scope: CoroutineScope,
    onDone: () -> Unit
) {
    /**
     * f and g start as null and, being var, are the only fields that can change after
     * construction.
     */
    @JvmField
    var f: e1? = null

    @JvmField
    var g: t1? = null

    @JvmField
    val a: CoroutineLiveData<T> = liveData

    @JvmField
    val b: suspend y<T>.() -> Unit = block

    @JvmField
    val c: Long = timeoutInMs

    @JvmField
    val d: CoroutineScope = scope

    @JvmField
    val e: () -> Unit = onDone
}
