package com.zaltevo.engage.core.component

import android.content.Context

import androidx.annotation.Keep

import com.zaltevo.engage.core.domain.model.EngageContent
import com.zaltevo.engage.core.domain.model.OrphanContactContent
import com.zaltevo.engage.core.service.analytics.IAnalyticsManager

import java.io.IOException

@Keep
interface IContactComponent {
    /**
     * Create a list of contact content for use by the application to update the
     * contact database.
     *
     * @param context Application or Activity context.
     * @param engageContent Message content and from number and to number for providing
     * meta-data.
     * @param analyticsManager Analytics to send local PM events.
     *
     * @return a pair of raw contact Id and list of contact Ids.
     */
    @Throws(IOException::class)
    fun createContact(
        context: Context,
        engageContent: EngageContent,
        analyticsManager: IAnalyticsManager,
    ): Pair<Long, List<Long>>

    /**
     * Delete the local info and link with corresponding contact Id to cleanup contact
     * database.
     *
     * @param context Application or Activity context.
     * @param contactId Id of the contact to delete.
     *
     * @return success or not
     */
    fun deleteContact(context: Context, contactId: Long): Boolean

    /**
     * Find the local info and link with corresponding contact Id.
     *
     * @param contactId Id of the contact.
     * @param context Application or Activity context.
     *
     * @return raw contact Id
     */
    fun getRawContactId(contactId: Long, context: Context): Long

    /**
     * Called to cleanup all contacts previously created, not in our database.
     *
     * @param context send application context to the interface
     *
     * @return persistence list of data from devices database.
     */
    fun onCleanInstall(context: Context): List<OrphanContactContent>
}
