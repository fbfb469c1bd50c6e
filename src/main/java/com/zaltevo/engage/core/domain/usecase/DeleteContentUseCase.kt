/*
 * Removes stored content metadata and the device contacts linked to it, in three passes: by a
 * given cvid, by expiry, and for content that has no ANumberMappings row. Each pass hands its
 * records to deleteContacts, which stashes telemetry, tries to delete each contact and then
 * deletes the metadata for those cvids. doWork runs cleanUp and only then calls
 * storeStashedEvents, so events stashed during the passes are handed over in one step at the end.
 * Any Throwable is logged and not rethrown.
 */
package com.zaltevo.engage.core.domain.usecase

import com.zaltevo.engage.core.component.ContactComponentProvider

import android.content.Context
import com.zaltevo.engage.core.data.source.EngageContentStore
import com.zaltevo.engage.core.domain.model.ContactRecord
import com.zaltevo.engage.core.service.analytics.Event
import com.zaltevo.engage.core.service.analytics.IAnalyticsManager
import com.zaltevo.engage.core.service.analytics.TelemetryEvent
import com.zaltevo.engage.core.util.Globals
import com.zaltevo.engage.core.util.PermissionUtil
import com.zaltevo.engage.core.util.exception.EngageInternalException
import com.zaltevo.engage.core.util.log.L
import com.zaltevo.engage.core.repo.source.ContentMetadataSource

/**
 * Clean the contacts with CVID's given or expired content.
 * Content without an associated number mapping is cleaned as well.
 *
 * @see IAnalyticsManager
 */
internal class DeleteContentUseCase(
    private val metadataStore: ContentMetadataSource,
    private val permissionChecker: PermissionUtil,
    private val contactComponentProvider: ContactComponentProvider,
    private val analyticsManager: IAnalyticsManager
) : UseCase<DeleteContentUseCase.DeleteContentParams, Unit>(executor = Globals.executor) {

    /**
     * Parameters for [DeleteContentUseCase]
     *
     * @property cvid CVID of the content to be deleted from the dataset
     */
    class DeleteContentParams(
        val context: Context,
        val cvid: String?,
        val reason: Int
    ) {
        /**
         * This is not a constructor parameter and is always null, so the cvid pass also forwards a
         * null telemetryId.
         */
        val telemetryId: String? = null
    }

    /**
     * If any pass throws, cleanUp stops, the remaining passes are skipped and storeStashedEvents
     * is not called. The error is only logged.
     */
    override fun doWork(params: DeleteContentParams) {
        try {
            cleanUp(params)
            analyticsManager.storeStashedEvents()
        } catch (e: Throwable) {
            L.e("Error cleaning content", e)
        }
    }

    fun deleteContacts(
        context: Context,
        contactRecords: List<ContactRecord>,
        reason: Int,
        telemetryId: String?
    ) {
        // The cvids are collected once and used both for the contact lookup and for the metadata
        // deletion.
        val cvids = contactRecords.map { it.cvid }
        // Reasons 0 and 1 both map to ErrorEventStatus13. cleanUp passes 9 for expired content,
        // which maps to ErrorEventStatus1, and 10 for unmapped content, which maps to
        // ErrorEventStatus14. Any other value throws here, before anything is stashed or deleted.
        val eventReason = when (reason) {
            0 -> Event.ErrorEvent.ErrorEventStatus13()
            1 -> Event.ErrorEvent.ErrorEventStatus13()
            2 -> Event.ErrorEvent.ErrorEventStatus11()
            3 -> Event.ErrorEvent.ErrorEventStatus0()
            4 -> Event.ErrorEvent.ErrorEventStatus2()
            5 -> Event.ErrorEvent.ErrorEventStatus5()
            6 -> Event.ErrorEvent.ErrorEventStatus6()
            7 -> Event.Exception.ExceptionStatus8()
            8 -> Event.ErrorEvent.ErrorEventStatus16()
            9 -> Event.ErrorEvent.ErrorEventStatus1()
            10 -> Event.ErrorEvent.ErrorEventStatus14()
            else -> { throw NoWhenBranchMatchedException() }
        }

        // One event per record is stashed before any deletion is tried, so it is recorded even
        // when the lookups below fail.
        contactRecords.forEach {
            analyticsManager.stashEvent(TelemetryEvent(it.telemetryId, telemetryId, eventReason))
        }
        // An EngageInternalException here is logged and not rethrown, so the metadata deletion
        // below still runs. Contacts after the failing one in the loop are skipped.
        try {
            val contacts = metadataStore.findContacts(
                cvids
            )
            contacts.forEach { contact ->
                val contactId = contact.contactId
                val tid = contact.tid

                // Contacts are touched only with both read and write permission. The event gets 1
                // when deleted, 3 when not deleted or no contact component is set, and 2 without
                // permission.
                val event = if (PermissionUtil.canReadContacts(context) &&
                    PermissionUtil.canWriteContacts(context)
                ) {
                    // The !! assumes that isAvailable returns true only when component is set.
                    val isContactDeleted = if (contactComponentProvider.isAvailable()) {
                        contactComponentProvider.component!!.deleteContact(
                            context, contactId
                        )
                    } else {
                        false
                    }
                    if (isContactDeleted) {
                        ContactComponentProvider.deletionEvent(1, reason)
                    } else {
                        ContactComponentProvider.deletionEvent(3, reason)
                    }
                } else {
                    ContactComponentProvider.deletionEvent(2, reason)
                }

                analyticsManager.stashEvent(
                    TelemetryEvent(tid, telemetryId, event)
                )
            }
        } catch (e: EngageInternalException) {
            L.e("Error while deleting contacts", e)
        }

        // Metadata for every cvid is deleted whether or not its contacts were deleted, skipped for
        // lack of permission, or not found.
        try {
            metadataStore.store.deleteMetadata(
                cvids
            )
        } catch (e: EngageInternalException) {
            L.e("Error while deleting metadata", e)
        }
    }

    /**
     * The cvid pass runs only when params.cvid is non-null and uses params.reason. The expiry and
     * unmapped passes always run, with the fixed reasons 9 and 10 and no telemetryId.
     */
    @Throws(EngageInternalException::class)
    fun cleanUp(params: DeleteContentParams) {
        val cvid = params.cvid
        val dataSource = metadataStore.store
        if (cvid != null) {
            val cvidContents = dataSource.findContentIds(
                where = "cvid = ?",
                args = arrayOf(cvid)
            )
            deleteContacts(
                context = params.context,
                contactRecords = cvidContents,
                reason = params.reason,
                telemetryId = params.telemetryId
            )
        }

        // The current time in milliseconds is inlined into the SQL, and the comparison is
        // inclusive. For example, a row with exp 1000 checked at time 1000 is treated as expired.
        val expiredContents = dataSource.findContentIds(
            where = "CydMetadata.exp <= ${System.currentTimeMillis()}",
            args = null
        )
        deleteContacts(
            context = params.context,
            contactRecords = expiredContents,
            reason = 9,
            telemetryId = null
        )

        // Selects metadata rows whose cvid matches no ANumberMappings.metadataId.
        val withoutAssociatedANumberContent = dataSource.findContentIds(
            where = "NOT EXISTS " +
                    "(SELECT 1 FROM ANumberMappings " +
                    "WHERE ANumberMappings.metadataId = CydMetadata.cvid)",
            args = null
        )
        deleteContacts(
            context = params.context,
            contactRecords = withoutAssociatedANumberContent,
            reason = 10,
            telemetryId = null
        )
    }
}
