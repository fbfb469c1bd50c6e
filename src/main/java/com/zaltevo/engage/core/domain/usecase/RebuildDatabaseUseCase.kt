/*
 * Repopulates the content store from contact data after a clean install, at most once per install.
 * Orphaned entries returned by the contact component are logged first. Each is then written as
 * metadata, number mappings and placeholder content that carries only a given name. A flag in
 * private shared preferences marks the work as done.
 */
package com.zaltevo.engage.core.domain.usecase

import android.content.Context
import androidx.core.content.edit
import com.zaltevo.engage.core.domain.model.EngageContent
import com.zaltevo.engage.core.domain.model.Permission
import com.zaltevo.engage.core.repo.CredentialsProvider
import com.zaltevo.engage.core.data.source.EngageContentStore
import com.zaltevo.engage.core.util.Globals
import com.zaltevo.engage.core.util.log.L
import org.json.JSONObject
import com.zaltevo.engage.core.component.ContactComponentProvider

internal class RebuildDatabaseUseCase(
    private val contactComponent: ContactComponentProvider,
    private val permissionChecker: PermissionCheckUseCase,
    private val dataSource: EngageContentStore
) : AsyncUseCase<Context, Unit>(executor = Globals.executor) {
    private val repository: CredentialsProvider = CredentialsProvider.instance

    override fun execute(context: Context) {
        val prefs = context.applicationContext.getSharedPreferences("clean_and_rebuild_db",
            Context.MODE_PRIVATE)
        val isDbRebuilt = prefs.getBoolean("is_db_rebuilt", false)

        // The flag is set only after the loop finishes, so a missing contact permission or an
        // exception mid-loop leaves it false and the rebuild runs again next time.
        if (!isDbRebuilt && permissionChecker.doWork(
                PermissionCheckUseCase.PermissionCheckParams(context, Permission.CONTACT))) {
            var startTime: Long
            contactComponent.component!!.onCleanInstall(context).run {
                L.v("--ORPHANS---", true)

                forEach { orphanContent ->
                    L.v(orphanContent.toString(), true)
                }

                // Taken after the logging pass, so the reported duration covers only the database
                // writes.
                startTime = System.currentTimeMillis()

                forEach { orphanContent ->
                    dataSource.insertMetadata(orphanContent.ecm)
                    // Mappings for this content's cvid are replaced, not appended.
                    dataSource.replaceNumberMappings(orphanContent.ecm.cvid,
                        orphanContent.aNumbers)

                    // The display name is quoted so that it always yields valid JSON
                    val dummyDisplayData =
                        """{"contact":{"contactInfo":{"givenName":${JSONObject.quote(orphanContent.displayName)}}}}""".trimIndent()
                    // For a display name of Ann the content becomes
                    // {"contact":{"contactInfo":{"givenName":"Ann"}}}, with empty variables and
                    // the orphan's own metadata, numbers and contact id.
                    val dummyEC = EngageContent(
                        metadata = orphanContent.ecm,
                        content = JSONObject(dummyDisplayData),
                        variables = JSONObject("{}"),
                        aNumbers = orphanContent.aNumbers,
                        contactId = orphanContent.contactId
                    )
                    dataSource.insertContent(dummyEC, orphanContent.contactId)
                }
            }

            L.d(
                "Re-populating the database after reinstall took ${
                    (System.currentTimeMillis() - startTime)
                } ms"
            )

            prefs.edit { putBoolean("is_db_rebuilt", true) }
        }
    }
}
