package com.zaltevo.engage.core.domain.model

import org.json.JSONObject

/**
 * Stored caller-ID content. [content] is the display data; its "contact" object, when present,
 * describes the address-book contact to create ("contactInfo": givenName, note, message and a
 * Base64 image).
 */
class EngageContent(
    val metadata: EngageContentMetadata,
    val content: JSONObject,
    val variables: JSONObject,
    val aNumbers: List<String>,
    val contactId: Long = -1L
) {
    val contact: Contact? by lazy {
        content.optJSONObject("contact")?.let { json ->
            val info = json.optJSONObject("contactInfo") ?: JSONObject()
            Contact(
                contactId,
                info.optString("givenName", ""),
                info.optString("note", ""),
                info.optString("message", ""),
                info.optString("image", "")
            )
        }
    }

    class Contact(val id: Long, val givenName: String, val note: String, val varMessage: String, val imageData: String)
}
