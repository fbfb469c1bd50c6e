/*
 * Posts each non-null runnable to a main-looper Handler, and silently ignores a null runnable.
 */
package com.zaltevo.engage.core.domain.usecase

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

class MainThreadExecutor : Executor {
    private val mainHandler = Handler(Looper.getMainLooper())
    override fun execute(runnable: Runnable?) {
        runnable?.let {
            mainHandler.post(it)
        }
    }
}
