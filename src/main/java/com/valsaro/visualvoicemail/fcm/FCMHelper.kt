/*
 * Checks the current Firebase messaging token against the one saved in preferences and
 * re-registers it when needed. validateFCMToken starts an asynchronous token fetch. Its completion
 * listener passes a successful, non-null token to a coroutine, which asks needToRegisterNewToken.
 * If that says yes, the coroutine clears the push-registration flag and then asks
 * VVMFirebaseRequests to register the token.
 */
package com.valsaro.visualvoicemail.fcm

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object FCMHelper : KoinComponent {
    private val preferences: Prefs by inject()
    private val context: Context by inject()
    private suspend fun needToRegisterNewToken(latestToken: String): Boolean {
        var needToRegister = false
        // Until both setup and activation are marked done, the result stays false whatever the
        // tokens are.
        if (preferences.oobeDone.first() && preferences.activationDone.first()) {
            // An empty saved token always forces registration; otherwise only a token that differs
            // from the saved one does.
            needToRegister = if (preferences.fcmToken.first().isEmpty()) {
                true
            } else {
                latestToken != preferences.fcmToken.first()
            }
        }
        // Both tokens go through Jargs.hashString before they are logged.
        Timber.tag("FCMHelper").d(
            "Need to register push-token now? $needToRegister",
            Jargs.hashString("saved-push-token", preferences.fcmToken.first()),
            Jargs.hashString("fcm-push-token", latestToken)
        )

        return needToRegister
    }

    private fun onTokenTaskComplete(task: Task<String?>) {
        // A failed fetch, or one with a null result, ends here with no log and no retry.
        if (task.isSuccessful) {
            task.result?.let { latestToken ->
                Timber.tag("FCMHelper").d("Retrieving latest token from FCM.", Jargs.hashString("push-token", latestToken))
                // Preferences are read through suspending flow calls, so the check runs in a new
                // coroutine rather than in the task listener itself.
                CoroutineScope(Dispatchers.Default).launch {
                    if (needToRegisterNewToken(latestToken)) {
                        // The done flag is reset before the registration request is sent.
                        preferences.setPushRegisterDone(false)
                        val vvmFirebaseRequests = VVMFirebaseRequests(context)
                        vvmFirebaseRequests.doRegisterPushToken(latestToken)
                    }
                }
            }
        }
    }

    fun validateFCMToken() {
        val firebaseMessaging = FirebaseMessaging.getInstance()
        firebaseMessaging.token.addOnCompleteListener(::onTokenTaskComplete)
    }
}
