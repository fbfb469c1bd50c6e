package com.valsaro.visualvoicemail.fcm

import android.app.Application
import android.app.Service
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.robolectric.Robolectric
import java.net.URLEncoder

/** Test helper: push messages as FCM delivers them, to the service the app's manifest registers. */
class Pushes(private val app: Application) {
    /** The service the manifest registers for FCM's MESSAGING_EVENT, created as the system creates it. */
    fun messagingService(): VVMFirebaseMessagingService {
        val info = app.packageManager.queryIntentServices(
            Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0).single().serviceInfo
        @Suppress("UNCHECKED_CAST")
        return Robolectric.setupService(Class.forName(info.name) as Class<Service>) as VVMFirebaseMessagingService
    }

    /** Delivers [message] to the messaging service. */
    fun send(type: String, subtype: String, event: JsonObject = JsonObject()) =
        messagingService().onMessageReceived(message(type, subtype, event))

    /** The push-message JSON of one notification: its type, subtype and one nmsEvent. */
    fun message(type: String, subtype: String, event: JsonObject = JsonObject()): RemoteMessage {
        val data = JsonObject().apply {
            addProperty("pns-type", type)
            addProperty("pns-subtype", subtype)
            add("nmsEventList", JsonObject().apply { add("nmsEvent", JsonArray().apply { add(event) }) })
        }
        return RemoteMessage(mapOf("push-message" to data.toString()))
    }

    fun resourceUrl(objectId: String) =
        "https://nms.example/objects?path=" + URLEncoder.encode(objectId, "UTF-8")

    fun changed(objectId: String, flag: String? = null, messageId: String = objectId) = JsonObject().apply {
        add("changedObject", JsonObject().apply {
            addProperty("resourceURL", resourceUrl(objectId))
            flag?.let { add("flags", JsonObject().apply { add("flag", JsonArray().apply { add(it) }) }) }
            add("message", JsonObject().apply { addProperty("id", messageId) })
        })
    }
}
