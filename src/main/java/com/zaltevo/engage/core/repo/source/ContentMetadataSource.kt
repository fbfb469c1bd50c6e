package com.zaltevo.engage.core.repo.source

import android.database.Cursor
import com.zaltevo.engage.core.data.source.EngageContentStore
import com.zaltevo.engage.core.domain.model.ContactMetadata

/** Contact links of stored content (moved out of the merged com.google.firebase.platforminfo.c). */
internal class ContentMetadataSource(val store: EngageContentStore) {
    /**
     * Looks up the token and contact id stored for each of the given content ids.
     */
    fun findContacts(cvids: List<String>): List<ContactMetadata> {
        // One query per id, rows appended in input order; an id with no match adds nothing, a
        // repeated id adds its rows again, and an empty list gives an empty result.
        var cursor: Cursor? = null
        val contactMetadata = ArrayList<ContactMetadata>()
        store.checkOpen()
        for (cvid in cvids) {
            // The previous id's cursor is closed before the next query; the last one is closed
            // after the loop.
            cursor?.close()
            // The id is bound as a selection argument, never concatenated into the SQL.
            cursor = store.database!!.query(
                "CydContent, CydMetadata",
                arrayOf("CydMetadata.tid", "CydContent.contactId"),
                "CydMetadata.cvid = CydContent.metadataId AND CydMetadata.cvid = ?",
                arrayOf(cvid),
                null,
                null,
                null
            )
            while (cursor!!.moveToNext()) {
                val tid = cursor.getString(0)
                val contactId = cursor.getLong(1)
                contactMetadata.add(ContactMetadata(contactId, tid))
            }
        }

        cursor?.close()
        return contactMetadata
    }
}
