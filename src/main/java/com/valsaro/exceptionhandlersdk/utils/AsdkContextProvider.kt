/*
 * Captures the application Context into a shared companion field when the provider's onCreate
 * runs, so code with no Context of its own can read AsdkContextProvider.context.
 * initializeContextIfNeeded fills the field only if it is still unset. Query, insert, update,
 * delete and type lookups do no work and return null or zero.
 */
package com.valsaro.exceptionhandlersdk.utils

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import androidx.annotation.Keep

@Keep
class AsdkContextProvider : ContentProvider() {

    @Keep
    companion object {
        /**
         * lateinit: reading this before onCreate or initializeContextIfNeeded has set it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var context: Context

        @JvmStatic
        @Keep
        fun initializeContextIfNeeded(aContext: Context) {
            if (!::context.isInitialized) {
                context = aContext.applicationContext
            }
        }
    }

    override fun onCreate(): Boolean {
        // This is ContentProvider.getContext(), which may be null; when it is not, it replaces any
        // Context stored earlier.
        this.context?.let {
            AsdkContextProvider.context = it
        }
        return false
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0
}
