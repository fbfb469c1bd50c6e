package com.google.firebase.analytics.ktx

import android.os.Bundle

/**
 * Parameters go into one Bundle; reusing a key replaces its earlier value.
 */
class b {
    @JvmField
    val a: Bundle = Bundle()

    fun a(key: String, value: Long) {
        a.putLong(key, value)
    }

    fun b(key: String?, value: String) {
        a.putString(key, value)
    }
}
