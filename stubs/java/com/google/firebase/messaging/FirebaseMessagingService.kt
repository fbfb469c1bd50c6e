// Stand-in for firebase-messaging's FirebaseMessagingService (not served by any reachable registry).
// Nothing connects to a push service: a push is delivered by calling onMessageReceived on the
// service, and a new token by calling onNewToken.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {

    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
