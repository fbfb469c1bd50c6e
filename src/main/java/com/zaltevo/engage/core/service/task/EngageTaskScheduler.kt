package com.zaltevo.engage.core.service.task

import android.content.Context
import android.util.Log
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.zaltevo.engage.core.config.AppConfig
import com.zaltevo.engage.core.util.log.L
import java.util.concurrent.TimeUnit

/**
 * Schedules the SDK's periodic work: the daily refresh and the clean task (moved out of the merged
 * androidx.lifecycle.a0).
 */
class EngageTaskScheduler(private val config: AppConfig) {

    fun scheduleTasks(context: Context) {
        // A host app that does not set WorkManager up gets it initialized here, logging at INFO.
        try {
            WorkManager.getInstance(context)
        } catch (e: IllegalStateException) {
            WorkManager.initialize(context, Configuration.Builder().setMinimumLoggingLevel(Log.INFO).build())
        }

        // With KEEP, an existing "refresh_task" keeps its schedule, so repeated calls do not
        // restart the daily period. The period is 1 day with 1 hour of flex and a first delay of
        // 15 minutes.
        val request = PeriodicWorkRequest.Builder(DailyWorker::class.java, 1, TimeUnit.DAYS, 1, TimeUnit.HOURS)
            .setInitialDelay(15, TimeUnit.MINUTES)
            .build()
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("refresh_task", ExistingPeriodicWorkPolicy.KEEP, request)

        // With replace set to false, an existing clean task keeps its interval.
        scheduleCleanWorker(context, false)
    }

    /**
     * The interval comes from the config and falls back to 15 minutes when the config is null;
     * WorkManager raises shorter periods to its 15 minute minimum.
     */
    fun scheduleCleanWorker(context: Context, replace: Boolean) {
        val minutes = config.engageConfig?.cleanupInterval ?: 15
        L.d("Scheduling Clean task for $minutes minutes")
        val wm = WorkManager.getInstance(context)
        if (minutes == 0) {
            wm.cancelUniqueWork("clean_task")
            return
        }
        val request = PeriodicWorkRequest.Builder(CleanTask::class.java, minutes.toLong(), TimeUnit.MINUTES).build()
        wm.enqueueUniquePeriodicWork(
            "clean_task",
            if (replace) ExistingPeriodicWorkPolicy.REPLACE else ExistingPeriodicWorkPolicy.KEEP,
            request
        )
    }
}
