package com.zaltevo.engage.core.domain.usecase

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

/**
 * Clean the contacts with CVID's given or expired content.
 * Content without an associated number mapping is cleaned as well.
 *
 * @see IAnalyticsManager
 */
class DeleteContentUseCase(
    private val metadataStore: com.google.firebase.platforminfo.c,
    private val permissionChecker: com.google.firebase.a,
    private val contactComponentProvider: androidx.appcompat.b,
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
        val telemetryId: String? = null
    }

    /**
     * Any Throwable from cleanUp is logged. Stashed events are stored only when cleanUp completes.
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
        val cvids = contactRecords.map { it.cvid }
        // Reasons 0 and 1 map to the same event. A value outside 0..10 throws before any event is
        // stashed or anything is deleted.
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

        // One event per record is stashed before deletion starts, so it is recorded even if the
        // deletion fails.
        contactRecords.forEach {
            analyticsManager.stashEvent(TelemetryEvent(it.telemetryId, telemetryId, eventReason))
        }
        try {
            val aTids = metadataStore.f(
                cvids
            )
            aTids.forEach { aTid ->
                val aNumber = aTid.contactId
                val cvid = aTid.cvid

                // Contacts are touched only with both read and write permission. h gets 1 when
                // deleted, 3 when not deleted or m() is false, and 2 without permission.
                val event = if (PermissionUtil.canReadContacts(context) &&
                    PermissionUtil.canWriteContacts(context)
                ) {
                    val isContactDeleted = if (contactComponentProvider.m()) {
                        contactComponentProvider.D()!!.deleteContact(
                            context, aNumber
                        )
                    } else {
                        false
                    }
                    if (isContactDeleted) {
                        androidx.appcompat.b.h(1, reason)
                    } else {
                        androidx.appcompat.b.h(3, reason)
                    }
                } else {
                    androidx.appcompat.b.h(2, reason)
                }

                analyticsManager.stashEvent(
                    TelemetryEvent(cvid, telemetryId, event)
                )
            }
        } catch (e: EngageInternalException) {
            L.e("Error while deleting contacts", e)
        }

        // A separate try means the metadata is deleted even when contact deletion failed partway.
        try {
            (metadataStore.b as EngageContentStore).deleteMetadata(
                cvids
            )
        } catch (e: EngageInternalException) {
            L.e("Error while deleting metadata", e)
        }
    }

    @Throws(EngageInternalException::class)
    fun cleanUp(params: DeleteContentParams) {
        // Three passes run in order: the given cvid, then expired content, then content with no
        // ANumberMappings row. A null cvid skips only the first pass.
        val cvid = params.cvid
        val dataSource = metadataStore.b as EngageContentStore
        if (cvid != null) {
            val cvidContents = dataSource.findContentIds(
                selection = "cvid = ?",
                selectionArgs = arrayOf(cvid)
            )
            deleteContacts(
                context = params.context,
                contactRecords = cvidContents,
                reason = params.reason,
                telemetryId = params.telemetryId
            )
        }

        val expiredContents = dataSource.findContentIds(
            selection = "CydMetadata.exp <= ${System.currentTimeMillis()}",
            selectionArgs = null
        )
        deleteContacts(
            context = params.context,
            contactRecords = expiredContents,
            reason = 9,
            telemetryId = null
        )

        // Selects metadata that no ANumberMappings row references through metadataId.
        val withoutAssociatedANumberContent = dataSource.findContentIds(
            selection = "NOT EXISTS " +
                    "(SELECT 1 FROM ANumberMappings " +
                    "WHERE ANumberMappings.metadataId = CydMetadata.cvid)",
            selectionArgs = null
        )
        deleteContacts(
            context = params.context,
            contactRecords = withoutAssociatedANumberContent,
            reason = 10,
            telemetryId = null
        )
    }
}
