/*
 * Reads and writes content rows in the EngageContentStore database. deleteByContactId collects the
 * metadataIds of a contact's CydContent rows and hands them to the store for deletion. saveContent
 * passes a content's cvid and numbers to the store, and getANumbers lists the numbers mapped to a
 * cvid. The query methods call checkOpen first and then assume that database is non-null.
 */
package com.zaltevo.engage.core.repo.source

import android.database.Cursor
import com.zaltevo.engage.core.data.source.EngageContentStore
import com.zaltevo.engage.core.domain.model.EngageContent
import com.zaltevo.engage.core.util.exception.EngageInternalException
import com.zaltevo.engage.core.util.log.L

/**
 * Content rows of the store: number mappings and contact links (moved out of the merged
 * androidx.lifecycle.viewmodel.c).
 */
internal class ContentRepository(val store: EngageContentStore) {

    /**
     * Unlike getANumbers, errors here propagate to the caller; finally still closes the cursor.
     */
    @Throws(EngageInternalException::class)
    fun deleteByContactId(contactId: Long) {
        store.checkOpen()
        var cursor: Cursor? = null
        try {
            val db = store.database!!
            cursor = db.query(
                "CydContent",
                arrayOf("metadataId"), "contactId = ?", arrayOf(contactId.toString()),
                null, null, null
            )

            L.d("deleteMetadataByContactId #count = " + cursor.count)
            // The metadata of every matching row is deleted.
            val metadataIds: MutableList<String> = ArrayList()
            while (cursor.moveToNext()) {
                val metadataId = cursor.getString(0)
                metadataIds.add(metadataId)
            }
            // The store call is skipped when no rows match, so an unknown contact id deletes
            // nothing.
            if (metadataIds.isNotEmpty()) {
                store.deleteMetadata(metadataIds)
            }
        } finally {
            cursor?.close()
        }
    }

    @Throws(EngageInternalException::class)
    fun saveContent(content: EngageContent) {
        // toList hands the store a copy, so later changes to aNumbers do not reach it.
        store.replaceNumberMappings(content.metadata.cvid, content.aNumbers.toList())
    }

    fun getANumbers(cvid: String): List<String> {
        store.checkOpen()
        val items: MutableList<String> = ArrayList()
        var cursor: Cursor? = null
        try {
            val db = store.database!!
            cursor = db.query(
                "ANumberMappings",
                arrayOf("aNumber"), "metadataId = ?", arrayOf(cvid),
                null, null, null
            )
            while (cursor.moveToNext()) {
                val phoneNumber = cursor.getString(0)
                items.add(phoneNumber)
            }
        } catch (e: Throwable) {
            L.e("database error", e)
            return items
        } finally {
            cursor?.close()
        }
        return items
    }
}
