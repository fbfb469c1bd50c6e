// Stand-in for firebase-messaging's RemoteMessage (not served by any reachable registry): one push
// message as handed to FirebaseMessagingService.onMessageReceived. Whoever delivers a push (a test,
// the start) builds it with the fields the app reads.
package com.google.firebase.messaging

class RemoteMessage @JvmOverloads constructor(
    val data: Map<String, String>,
    val from: String? = null,
    val to: String? = null,
    val messageId: String? = null,
    val messageType: String? = null
)
