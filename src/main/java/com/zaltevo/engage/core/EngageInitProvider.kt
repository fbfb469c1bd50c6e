/*
 * Starts the Engage SDK from a content provider's creation hook by passing the application context
 * to EngageInitializer.initialize; every data operation throws IllegalStateException, so the
 * provider serves no content.
 */
package com.zaltevo.engage.core

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.zaltevo.engage.core.util.log.L

internal class EngageInitProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        val applicationContext = context?.applicationContext
        // When the application context is null, initialization is skipped and only an error is
        // logged.
        if (applicationContext != null) {
            L.i("Initializing Engage SDK")
            EngageInitializer.initialize(applicationContext)
        } else {
            L.e("Context is null. Cannot initialize Engage")
        }
        // Returns true even when initialization was skipped.
        return true
    }
    /**
     * insert, query, update, delete and getType all reject calls the same way.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw IllegalStateException("Not allowed")
    }
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        throw IllegalStateException("Not allowed")
    }
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        throw IllegalStateException("Not allowed")
    }
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw IllegalStateException("Not allowed")
    }
    override fun getType(uri: Uri): String? {
        throw IllegalStateException("Not allowed")
    }
}
