/*
 * Saves one piece of engage content on Globals.executor and links it to a device contact. The
 * whole save runs under a lock on the use case: two deletes run first, then the previously saved
 * ANumbers for the cvid are merged into the new content. Next the metadata and content are stored,
 * and a contact is created through the contact component when the content carries contact info.
 * Duplicates reported by that call are removed from both the contacts and the store. The content
 * row is then inserted with the resulting contact id, or -1 when there is none.
 */
package com.zaltevo.engage.core.domain.usecase

import android.content.Context
import com.zaltevo.engage.core.data.source.EngageContentStore
import com.zaltevo.engage.core.domain.model.EngageContent
import com.zaltevo.engage.core.component.ContactComponentProvider
import com.zaltevo.engage.core.repo.source.ContentRepository
import com.zaltevo.engage.core.service.analytics.IAnalyticsManager
import com.zaltevo.engage.core.util.Globals
import com.zaltevo.engage.core.util.log.L

internal class ContentSaveUseCase(
    private val contentStore: ContentRepository,
    private val contactComponentHolder: ContactComponentProvider,
    private val deleteContentUseCase: DeleteContentUseCase,
    private val analyticsManager: IAnalyticsManager,
) : UseCase<ContentSaveUseCase.ContentSaveParams, Unit>(Globals.executor) {

    class ContentSaveParams(
        val context: Context,
        val content: EngageContent,
    )

    // The synchronized block in this method ensures the entire content saving process is atomic.
    override fun doWork(params: ContentSaveParams) {
        val timeBefore = System.currentTimeMillis()
        val context = params.context.applicationContext
        val newContent = params.content

        synchronized(this) {
            // This runs before savedANumbers is read, so the read below sees the store as it is
            // after this delete.
            deleteContentUseCase.doWork(DeleteContentUseCase.DeleteContentParams(context, null, 9))

            // Previously saved ANumbers for this cvid
            val savedANumbers = contentStore.getANumbers(newContent.metadata.cvid)

            // clear old content if exists
            val newContentCvid = newContent.metadata.cvid
            // The old content for this cvid is cleared only after its ANumbers were read above;
            // swapping these steps would lose the old numbers that get merged into the new
            // content.
            deleteContentUseCase.doWork(DeleteContentUseCase.DeleteContentParams(context, newContentCvid, 4))

            // Metadata
            val metadata = newContent.metadata
            // Add old registered numbers to the new content

            // Content
            val content = newContent.content
            // Variables
            val variables = newContent.variables
            // Registered Numbers
            val registeredNumbers: List<String> = mutableListOf<String>().apply {
                // New numbers come first and distinct keeps first occurrences, so new [A, B] plus
                // saved [B, C] gives [A, B, C].
                this@apply.addAll(newContent.aNumbers)
                this@apply.addAll(savedANumbers)
            }.distinct()

            // Store new content to database
            val newContentFinal = EngageContent(metadata, content, variables, registeredNumbers)
            // Stays -1 when there is no contact info, the component is unavailable, or anything in
            // the try throws; that value is what the finally block stores.
            var contactId: Long = -1L

            // Every exception here, including ones from insertMetadata or saveContent, is logged
            // and swallowed rather than passed to the caller.
            try {
                contentStore.store.insertMetadata(metadata)
                contentStore.saveContent(newContentFinal)
                if (newContentFinal.contact != null) {
                    L.d("Creating contact")

                    if (!contactComponentHolder.isAvailable()) {
                        throw Exception("Contact Component is not initialized")
                    }

                    // The non-null assertion relies on the isAvailable check just above.
                    val contactComponent = contactComponentHolder.component!!
                    val (createdContactId, duplicates) = contactComponent.createContact(
                        context,
                        newContentFinal,
                        analyticsManager
                    )
                    // Runs after createContact, which receives analyticsManager, so events
                    // produced during creation are stored and the immediate ones are uploaded.
                    analyticsManager.storeStashedEvents()
                    analyticsManager.uploadImmediateEvents(context)
                    contactId = createdContactId
                    // Each duplicate id is deleted both as a device contact and from the content
                    // store.
                    for (duplicateContactId in duplicates) {
                        contactComponent.deleteContact(context, duplicateContactId)
                        contentStore.deleteByContactId(duplicateContactId)
                    }
                } else {
                    L.i("Contact info doesn't exist and won't be created")
                }
            } catch (e: Exception) {
                L.e("Contact couldn't be created, reason: ${e.message}")
            } finally {
                // Runs on every path, so content is inserted even when contact creation failed.
                contentStore.store.insertContent(newContentFinal, contactId)
            }
        }
        /**
         * The measured time also includes any wait for the lock.
         */
        L.d("Saving content took ${System.currentTimeMillis() - timeBefore} ms")
    }
}
