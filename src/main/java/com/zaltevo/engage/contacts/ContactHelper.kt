/*
 * Stateless helpers over the Android contacts provider and gzip data. They find the aggregate
 * contact for a raw contact, run a contacts query with an optional search term, inflate gzip bytes
 * into text, and delete every raw contact belonging to a contact in one batch. Each call stands
 * alone and shares no state apart from the column-name constant.
 */
package com.zaltevo.engage.contacts

import android.content.ContentProviderOperation
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import com.zaltevo.engage.core.util.log.L
import java.io.ByteArrayInputStream
import java.io.IOException
import java.util.Objects
import java.util.zip.GZIPInputStream

object ContactHelper {
    
    // Data rows name their contact in this column (ContactsContract's CONTACT_ID).
    private const val CONTACT_ID_COLUMN = "contact_id"

    @JvmField
    val PHONE_CONTENT_URI: Uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
    
    /**
     * Only the first matching data row is read. A null cursor, no rows or a missing contact_id
     * column all give -1, which is also logged.
     */
    @JvmStatic
    fun getContactIdForRawContact(context: Context, rawContactId: Long): Long {
        val projection = arrayOf(CONTACT_ID_COLUMN)
        var newlyCreatedContactId = -1L
        val cursor = context.contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            projection,
            ContactsContract.Data.RAW_CONTACT_ID + " =?",
            arrayOf(rawContactId.toString()),
            null
        )
        
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                newlyCreatedContactId =
                    cursor.getColumnIndex(CONTACT_ID_COLUMN)
                        .takeIf { it >= 0 }?.let {
                            cursor.getLong(it)
                        } ?: let {
                        L.e("Column contact_id not found")
                        -1L
                    }
            }
            cursor.close()
        }
        if (newlyCreatedContactId == -1L) {
            L.e("Created contact id is -1")
        }
        return newlyCreatedContactId
    }
    
    @JvmStatic
    fun queryContacts(
        context: Context,
        uri: Uri,
        searchTerm: String?,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Cursor? {
        Objects.requireNonNull(context, "context")
        
        // The term goes in as one encoded path segment, so "Ann Lee" is appended as "Ann%20Lee"; a
        // null term queries uri unchanged.
        val baseUri = when (searchTerm) {
            null -> uri
            else -> {
                Uri.withAppendedPath(
                    uri, Uri.encode(searchTerm)
                )
            }
        }
        
        return context.contentResolver.query(
            baseUri,
            projection,
            selection,
            selectionArgs,
            null
        )
    }
    
    @JvmStatic
    @Throws(IOException::class)
    fun decompressGzip(compressed: ByteArray): String {
        val gzipInputStream = GZIPInputStream(ByteArrayInputStream(compressed))
        // The text is decoded as UTF-8, and use closes the reader and the gzip stream; bytes that
        // are not valid gzip raise an IOException.
        return gzipInputStream.bufferedReader().use { it.readText() }
    }
    
    @JvmStatic
    fun deleteContact(context: Context, contactId: Long): Boolean {
        val ops = ArrayList<ContentProviderOperation>()
        var result = false
        // Every raw contact that has this CONTACT_ID is deleted. The result is true only when the
        // first batch result reports a count above zero. Any exception, including a null count
        // hitting !!, is logged and turned into false.
        return try {
            ops.add(
                ContentProviderOperation
                    .newDelete(ContactsContract.RawContacts.CONTENT_URI)
                    .withSelection(
                        "${ContactsContract.RawContacts.CONTACT_ID}=?",
                        arrayOf(contactId.toString())
                    )
                    .build()
            )
            val res = context.contentResolver.applyBatch(
                ContactsContract.AUTHORITY,
                ops
            )
            if (res.isNotEmpty() && res[0].count!!.also {
                    L.v("$it Engage contact removed")
                } > 0) {
                result = true
            }
            
            result
        } catch (e: Exception) {
            L.e("Error occurred while deleting contact")
            false
        }
    }
}
