package com.valsaro.visualvoicemail.timber

import com.valsaro.visualvoicemail.model.preferences.Prefs
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A destination for log lines. Timber hands each line to every planted tree whose
 * isLoggable() accepts it.
 */
abstract class Tree : KoinComponent {
    /** The app's settings, such as the log level a tree filters by. */
    protected val preferences: Prefs by inject()

    open fun isLoggable(tag: String?, priority: Int): Boolean = true

    abstract fun log(priority: Int, tag: String?, message: String, t: Throwable?)
}
