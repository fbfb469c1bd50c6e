package com.valsaro.visualvoicemail.utils

import android.content.Context
import android.widget.Toast
import kotlin.LazyThreadSafetyMode

/**
 * Context extensions that show short toasts from a string resource, a plural resource or literal
 * text, each skipped when isRunningTest is true.
 */
object ToastShow {

    fun Context.displayToastMessage(id: Int) {
        if (!isRunningTest) {
            Toast.makeText(this, getString(id), Toast.LENGTH_SHORT).show()
        }
    }

    fun Context.displayToastPluralMessage(id: Int, count: Int) {
        if (!isRunningTest) {
            // count is passed twice: once to choose the plural form and once as the format
            // argument.
            Toast.makeText(this, this.resources.getQuantityString(id, count, count), Toast.LENGTH_SHORT).show()
        }
    }

    fun Context.displayToastMessage(stringText: String) {
        if (!isRunningTest) {
            Toast.makeText(this, stringText, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * True when Espresso is on the classpath, i.e. while running UI tests; toasts are not shown then.
     */
    private val isRunningTest by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // The class lookup runs once per process under a synchronized lazy, and only
        // ClassNotFoundException is caught.
        try {
            Class.forName("androidx.test.espresso.Espresso")
            return@lazy true
        } catch (e: ClassNotFoundException) {
            return@lazy false
        }
    }
}
