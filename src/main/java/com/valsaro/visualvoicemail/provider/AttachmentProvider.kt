/*
 * Serves voicemail attachment files read-only through a content provider, mapping each URI to a
 * file under the app's databases directory. openFile parses the URI into AttachmentProperties, and
 * getAttachmentFile turns those into <databases>/<db>_att/<id>. It then checks with canonical
 * paths that the file stays inside that folder, and any failure gives null instead of a
 * descriptor. The query, insert, update and delete entry points do nothing, and getType always
 * reports text/plain.
 */
package com.valsaro.visualvoicemail.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import java.io.File
import java.util.ArrayList
import java.util.Collections

class AttachmentProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        return true
    }

    /**
     * The requested mode is only logged; the file is always opened read-only. Any exception from
     * the path checks or from opening the file is logged and becomes a null result, including the
     * SecurityException thrown by getAttachmentFile.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        Timber.tag(AttachmentProvider.TAG).d("AttachmentProvider",
            Jargs.string("uri", uri.toString()),
            Jargs.string("mode", mode))
        val attachmentProperties = AttachmentProperties(uri)

        return try {
            val file = getAttachmentFile(attachmentProperties)
            ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        } catch (e : Exception) {
            Timber.tag(AttachmentProvider.TAG).d(e, "opening attachment file failed")
            null
        }
    }

    private fun getAttachmentFile(attachmentProperties: AttachmentProperties): File {
        Timber.tag(AttachmentProvider.TAG).d("attachment properties",
            Jargs.type("attachmentProperties", attachmentProperties),
            Jargs.string("File DatabasePath", attachmentProperties.db + AttachmentProperties.DB_SUFFIX_DIRECTORY)
        )
        // For db "vvm" and id "12", directory is <databases>/vvm_att and the file is
        // <databases>/vvm_att/12.
        val directory = context?.getDatabasePath(attachmentProperties.db + AttachmentProperties.DB_SUFFIX_DIRECTORY)
        // The parent of a path built from the bare suffix is the databases directory itself, which
        // is the outer bound for the attachment directory.
        val databases = context?.getDatabasePath(AttachmentProperties.DB_SUFFIX_DIRECTORY)?.parentFile
        val file = File(directory, attachmentProperties.id)
        // A null context leaves the paths null and fails here. An id such as "../other" resolves
        // outside vvm_att and is rejected.
        if (directory == null || databases == null || !isInside(databases, directory) || !isInside(directory, file)) {
            throw SecurityException("Attachment path outside of attachment directory")
        }
        return file
    }

    private fun isInside(base: File, child: File): Boolean {
        // Canonical paths resolve ".." and symlinks before comparing. The trailing separator stops
        // a sibling such as vvm_att2 from passing as inside vvm_att, and a directory never counts
        // as inside itself.
        val basePath = base.canonicalPath + File.separator
        return child.canonicalPath.startsWith(basePath)
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String = "text/plain"

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    companion object {
        private const val TAG = "AttachmentProvider"
    }

    class AttachmentProperties(uri: Uri) {
        val db: String
        val id: String
        val format: String
        val width: Int
        val height: Int

        override fun toString(): String {
            return StringBuilder(AttachmentProperties::class.java.simpleName).append(" { db: ").append(
                db
            ).append(", id: ").append(id).append(", format: ").append(format).append(", width: ").append(
                width
            ).append(", height: ").append(height).append("}").toString()
        }

        init {
            // Path segments: db / id / format / width / height; missing ones default to "0"
            val segments: MutableList<String?> = ArrayList(Collections.nCopies(5, "0"))
            // The URI's segments overwrite the leading defaults. More than five segments makes
            // copy throw IndexOutOfBoundsException, and a non-numeric width or height makes toInt
            // below throw NumberFormatException.
            Collections.copy(segments, uri.pathSegments)
            db = segments[0]!!
            id = segments[1]!!
            format = segments[2]!!
            width = segments[3]!!.toInt()
            height = segments[4]!!.toInt()
        }

        companion object {
            const val DB_SUFFIX_DIRECTORY = "_att"
        }
    }
}
