/*
 * Runs queued Runnables in FIFO order only while a() holds; with the defaults (b false, a true)
 * a() is false, so work waits until b is set or a is cleared.
 */
package androidx.lifecycle

import java.util.ArrayDeque

class i {
    @JvmField
    var b = false

    @JvmField
    var c = false

    @JvmField
    var a = true

    @JvmField
    val d: ArrayDeque<Runnable> = ArrayDeque()

    fun b() {
        // A nested call from a running block returns here, and the outer loop runs whatever that
        // block queued.
        if (c)
            return
        try {
            c = true
            while (!d.isEmpty() && a()) {
                d.poll()?.run()
            }
        } finally {
            c = false
        }
    }

    fun c(runnable: Runnable) {
        if (!d.offer(runnable)) {
            error("cannot enqueue any more runnables")
        }
        b()
    }

    fun a(): Boolean = b || !a
}
