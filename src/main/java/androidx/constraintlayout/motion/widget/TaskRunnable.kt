/*
 * Runs one of four actions when executed, chosen by type, casting first and second to what that
 * case needs. The cases log and rethrow a fragment strict-mode violation, report a registration
 * success to a handler, invoke a one-argument function, or lazily open the performance preferences
 * for a cache manager.
 */
package androidx.constraintlayout.motion.widget

import android.content.Context
import android.util.Log

import androidx.fragment.app.strictmode.Violation

import com.zaltevo.engage.core.challenge.EngageRegistrationHandler
import com.google.firebase.perf.config.DeviceCacheManager

// Runs one of several deferred tasks, chosen by [type].
class TaskRunnable(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val type: Int) : Runnable {
    override fun run() {
        when (type) {
            1 -> {
                val name = first as String?
                val violation = second as Violation
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $name", violation)
                // Throwing from run makes the violation fatal on whichever thread executes this
                // runnable.
                throw violation
            }
            2 -> {
                val handler = first as EngageRegistrationHandler
                val number = second as String
                handler.onRegistrationSuccess(number)
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                (first as (Any?) -> Any?).invoke(second)
            }
            else -> {
                // Any type other than 1 to 3 lands here. Preferences are opened only when none are
                // cached yet and a context is supplied, so repeated runs do not reopen them.
                val cacheManager = first as DeviceCacheManager
                val context = second as Context?
                if (cacheManager.sharedPref == null && context != null) {
                    cacheManager.sharedPref = context.getSharedPreferences("FirebasePerfSharedPrefs", 0)
                }
            }
        }
    }
}
