// Stand-in for firebase-crashlytics (not served by any reachable registry). No crash report leaves the
// device: a recorded exception is written to the Android log while collection is enabled.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    @Volatile
    private var collectionEnabled = true

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    fun recordException(throwable: Throwable) {
        if (collectionEnabled) Log.e(TAG, "Non-fatal exception recorded", throwable)
    }

    companion object {
        private const val TAG = "FirebaseCrashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
