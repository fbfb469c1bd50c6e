package androidx.lifecycle

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine scope over the given context that can be closed.
 */
class e(
    context: CoroutineContext
) : Closeable, CoroutineScope {
    @JvmField
    val a: CoroutineContext = context

    /**
     * The held context is passed with a null cause, and coroutineContext returns that same
     * context.
     */
    override fun close() {
        androidx.constraintlayout.widget.g.e(a, null)
    }

    override val coroutineContext: CoroutineContext
        get() = a
}
