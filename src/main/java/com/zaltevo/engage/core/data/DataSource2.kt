/*
 * Storage operations for pushed content, its metadata, number mappings, analytics backups and
 * registration statuses. Content records are found by a selection string and its arguments, or
 * content by a single number. insertMetadata reports whether the insert succeeded, and
 * getContentByNumber returns null when nothing matches.
 */
package com.zaltevo.engage.core.data

import com.zaltevo.engage.core.domain.model.ContactRecord
import com.zaltevo.engage.core.domain.model.EngageContent
import com.zaltevo.engage.core.domain.model.EngageContentMetadata
import com.zaltevo.engage.core.domain.model.RegisteredNumber
import com.zaltevo.engage.core.service.analytics.TelemetryEvent

interface DataSource2 {
    fun findContentIds(where: String?, args: Array<String>?): List<ContactRecord>
    fun insertContent(content: EngageContent, contactId: Long)
    fun replaceNumberMappings(programId: String, numbers: List<String>)
    fun insertMetadata(engageMetadata: EngageContentMetadata): Boolean
    fun deleteMetadata(cvids: List<String>)
    fun getContentByNumber(aNumber: String): EngageContent?
    fun backupAnalytics(events: List<TelemetryEvent>)
    fun getRegistrationStatuses(): List<RegisteredNumber>
}
