package com.zaltevo.engage.core.domain.usecase


/**
 * Runnable of AsyncUseCase.executeAsync; [type] 0 is its task (the minified build shared this
 * class with library tasks under other types).
 */
class UseCaseTask(
    private val owner: Any?,
    private val params: Any?,
    private val callback: Any?,
    private val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                // Type 0: runs the use case's execute on the calling worker thread; with a null
                // callback the result is computed and then discarded.
                val asyncUseCase = owner as AsyncUseCase<Any?, Any?>
                val callback = callback as ((Any?) -> Unit)?
                val result: Any? = asyncUseCase.execute(params)
                if (callback != null) {
                    // Only the callback delivery goes through serialExecutor (a
                    // MainThreadExecutor), so the callback does not run on the worker thread.
                    asyncUseCase.serialExecutor.execute { callback(result) }
                }
            }
        }
    }
}
