/*
 * Groups the optional changed, notify and deleted objects of one push event, and extracts an
 * object id from the resource URL of a changed or deleted object.
 */
package com.valsaro.visualvoicemail.model.pushNotification

import android.net.Uri
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

data class NmsEvent(
    val changedObject: ChangedObject?,
    val notifyObject: NotifyObject?,
    val deletedObject: DeletedObject?
) {
    @Throws(UnsupportedEncodingException::class)
    fun getObjectIdFromChangedObject() = changedObject?.resourceURL?.let { getObjectIdFromResourceUrl(it) }

    @Throws(UnsupportedEncodingException::class)
    fun getObjectIdFromDeletedObject() = deletedObject?.resourceURL?.let { getObjectIdFromResourceUrl(it) }

    // The object id is taken from the "path" query parameter of the decoded resource URL.
    @Throws(UnsupportedEncodingException::class)
    fun getObjectIdFromResourceUrl(url: String): String? {
        val path = Uri.parse(URLDecoder.decode(url, "utf-8"))
            .getQueryParameter("path") ?: return null
        // Keeps the first segment of the path up to its first colon, and returns null if any step
        // in the chain finds nothing.
        return Uri.parse(path).path?.split("/")?.firstOrNull()?.split(":")?.firstOrNull()
    }
}
