@file:JvmName("a")

package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.d

@Volatile
@JvmField
var a: FirebaseAnalytics? = null

@JvmField
val b = Any()

fun a(): FirebaseAnalytics {
    if (a == null) {
        synchronized(b) {
            // Rechecked under the lock so two first callers never both create the instance.
            if (a == null) {
                val app = d.e()
                app.a()
                a = FirebaseAnalytics.getInstance(app.a)
            }
        }
    }
    return a!!
}
