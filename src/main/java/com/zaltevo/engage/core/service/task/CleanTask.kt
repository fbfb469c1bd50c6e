/*
 * Runs as a WorkManager worker that deletes expired content, hides the overlay and refreshes the
 * token when the all-permissions check disagrees with a stored flag. doWork runs these steps in
 * order inside one catch of Throwable, so a failure in an early step skips the later ones.
 * clearExpiredContent builds the delete use case on its first call and caches it in
 * EngageInjector, reusing the analytics manager that DailyWorker may already have created.
 */
package com.zaltevo.engage.core.service.task

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.zaltevo.engage.core.EngageInitializer
import com.zaltevo.engage.core.data.source.EngageContentStore
import com.zaltevo.engage.core.domain.model.Permission
import com.zaltevo.engage.core.repo.source.ContentMetadataSource
import com.zaltevo.engage.core.domain.usecase.DeleteContentUseCase
import com.zaltevo.engage.core.domain.usecase.PermissionCheckUseCase
import com.zaltevo.engage.core.domain.usecase.RefreshTokenUseCase
import com.zaltevo.engage.core.service.analytics.AnalyticsManagerImpl
import com.zaltevo.engage.core.util.log.L
import com.zaltevo.engage.core.EngageInjector
import com.zaltevo.engage.core.component.ContactComponentProvider
import com.zaltevo.engage.core.util.PermissionUtil

class CleanTask(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        try {
            L.d("Cleaning expired content")
            clearExpiredContent(applicationContext)

            L.v("Removing overlay if it exists")
            // The safe call yields null when overlayComponent is absent, which is the case logged
            // below.
            val removed = EngageInitializer.components.overlayComponent
                ?.hideAction()
            if (removed == null) {
                L.i("Overlay module does not exist")
            }

            L.d("Checking if permissions have changed")
            val permissionNow = EngageInjector.permissionCheckUseCase().execute(
                PermissionCheckUseCase.PermissionCheckParams(
                    applicationContext,
                    Permission.ALL
                )
            )
            // The stored flag defaults to false when missing, so a first run with permissions
            // granted (true vs false) counts as a change and refreshes the token.
            val permissionBefore = applicationContext.applicationContext.getSharedPreferences(
                "cyd_storage",
                Context.MODE_PRIVATE
            ).getBoolean(
                "engage_had_permissions",
                false
            )

            // A change in either direction, granted or revoked, triggers the refresh.
            if (permissionNow != permissionBefore) {
                L.i("Refreshing the token because permissions changed")
                L.i("permissions now: $permissionNow - permissions before $permissionBefore")
                val useCase = EngageInjector.refreshTokenUseCase()
                useCase.execute(RefreshTokenUseCase.RefreshParams(applicationContext))
            }
        } catch (ex: Throwable) {
            L.e("Encountered an error while doing background task.", ex)
        }
        // Success is reported even after a caught error, so WorkManager does not retry this run.
        return Result.success()
    }

    /**
     * On the first call EngageContentStore.instance must already be set; if it is null, the !!
     * throws, and doWork catches and logs the exception.
     */
    fun clearExpiredContent(context: Context) {
        // The delete use case is built on first use
        if (EngageInjector.deleteContent == null) {
            // Built once and cached in EngageInjector.deleteContent;
            // EngageInjector.analyticsManager is created here only if no other task has set it
            // yet.
            EngageInjector.deleteContent = DeleteContentUseCase(
                ContentMetadataSource(EngageContentStore.instance!!),
                PermissionUtil,
                ContactComponentProvider(),
                EngageInjector.analyticsManager ?: AnalyticsManagerImpl().also { EngageInjector.analyticsManager = it }
            )
        }
        val deleteContentUseCase = EngageInjector.deleteContent!!
        // The arguments are the context, null and 0; the use case defines how they select which
        // content to delete.
        deleteContentUseCase.execute(DeleteContentUseCase.DeleteContentParams(context, null, 0))
    }
}
