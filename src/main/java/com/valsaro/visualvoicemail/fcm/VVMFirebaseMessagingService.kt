/*
 * Receives push messages and token refreshes. Each message goes either to the Engage SDK or to the
 * app's own handler, and a new push token is re-registered. Collaborators are injected through
 * Koin. Coroutine work runs in a scope owned by this service, which onDestroy cancels.
 */
package com.valsaro.visualvoicemail.fcm

import com.zaltevo.engage.core.EngageApp
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class VVMFirebaseMessagingService : FirebaseMessagingService(), KoinComponent {

    private val preferences: Prefs by inject()
    private val metricOperations: MetricOperations by inject()
    private val vvmFirebaseMessagingHandler: VVMFirebaseMessagingHandler by inject()

    private val serviceScope = CoroutineScope(Dispatchers.Main)

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any handler or token-registration coroutine still running, so none of them
        // outlives the service.
        serviceScope.cancel()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Timber.tag("FirebaseMessagingService").d(
            "Message Received.",
            Jargs.type("remoteMessage.messageId", remoteMessage.messageId),
            Jargs.type("remoteMessage.messageType", remoteMessage.messageType),
            Jargs.type("remoteMessage.to", remoteMessage.to),
            Jargs.type("remoteMessage.from", remoteMessage.from),
            Jargs.type("remoteMessage.data", remoteMessage.data)
        )

        // Payloads that Engage recognizes are handed to it synchronously on the calling thread.
        // Every other message is handled asynchronously below.
        if (EngageApp.isEngageMessage(remoteMessage.data)) {
            Timber.tag("FirebaseMessagingService").d("caller yd.")
            EngageApp.getInstance().handlePushMessage(remoteMessage.data)
        } else {
            serviceScope.launch {
                vvmFirebaseMessagingHandler.handleMessageReceived(remoteMessage)
                // The counter is only incremented after the handler returns. If the handler throws
                // or is cancelled, the message is not counted.
                metricOperations.incrementMetricCounter("pushNotification")
            }
        }
    }

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        Timber.tag("FirebaseMessagingService").i(
            "New token received.",
            Jargs.hashString("push-token", newToken)
        )

        // Overrides the scope's main dispatcher, so the preference write and the registration
        // request run off the main thread.
        serviceScope.launch(Dispatchers.IO) {
            // Clears the flag before registering, so the previous registration is no longer
            // recorded as done while the new token is sent.
            preferences.setPushRegisterDone(false)

            val vvmFirebaseRequests = VVMFirebaseRequests(this@VVMFirebaseMessagingService)
            vvmFirebaseRequests.doRegisterPushToken(newToken)
        }
    }
}
