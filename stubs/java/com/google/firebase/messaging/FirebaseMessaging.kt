// Stand-in for firebase-messaging (not served by any reachable registry). There is no push service
// here: the registration token is a random id made on this device once and kept in its
// SharedPreferences, handed out through a real play-services Task like the library's token.
package com.google.firebase.messaging

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID
import java.util.concurrent.Executors

class FirebaseMessaging private constructor(private val context: Context) {

    val token: Task<String>
        get() = Tasks.call(executor) {
            val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            synchronized(FirebaseMessaging::class.java) {
                prefs.getString(KEY_TOKEN, null)
                    ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_TOKEN, it).commit() }
            }
        }

    companion object {
        private const val PREFS = "firebase_messaging_standin"
        private const val KEY_TOKEN = "token"
        private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "fcm-token").apply { isDaemon = true } }

        @Volatile
        private var instance: FirebaseMessaging? = null

        /** The library finds the application by itself; so does this stand-in, from the running process. */
        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance ?: synchronized(this) {
            instance ?: FirebaseMessaging(currentApplication()).also { instance = it }
        }

        private fun currentApplication(): Context = try {
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context?
        } catch (e: ReflectiveOperationException) {
            null
        } ?: throw IllegalStateException("No application is running in this process")
    }
}
