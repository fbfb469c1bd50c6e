/*
 * Runs as a WorkManager worker that refreshes the token, records a telemetry event with the app's
 * standby bucket, starts a command check once a phone number is registered, and uploads cached
 * telemetry. The token refresh and the upload each have their own catch of Throwable, so a failure
 * in one does not stop the other. The telemetry stash and the command check run outside any catch.
 * The analytics manager is the one shared through EngageInjector with CleanTask, and its stashed
 * events are stored before the upload use case is built.
 */
package com.zaltevo.engage.core.service.task

import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build
import com.zaltevo.engage.core.service.analytics.AnalyticsSender
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.zaltevo.engage.core.EngageApp
import com.zaltevo.engage.core.EngageInitializer
import com.zaltevo.engage.core.config.EngageAppParams
import com.zaltevo.engage.core.config.EngageConfig
import com.zaltevo.engage.core.data.source.EngageContentStore
import com.zaltevo.engage.core.domain.usecase.RefreshTokenUseCase
import com.zaltevo.engage.core.domain.usecase.TelemetryUploadUseCase
import com.zaltevo.engage.core.network.NetworkServiceFactory
import com.zaltevo.engage.core.network.analytics.AnalyticsDTO
import com.zaltevo.engage.core.service.analytics.AnalyticsManagerImpl
import com.zaltevo.engage.core.service.analytics.Event
import com.zaltevo.engage.core.service.analytics.TelemetryEvent
import com.zaltevo.engage.core.util.log.L
import java.util.UUID
import com.zaltevo.engage.core.EngageInjector

class DailyWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        try {
            L.v("Daily work started")

            // With a Firebase component present, the token is force-refreshed through the use
            // case. Otherwise the custom token source is asked directly, and only a non-null token
            // is passed to EngageApp.
            if (EngageInitializer.components.firebaseComponent != null) {
                val refreshUseCase = EngageInjector.refreshTokenUseCase()
                refreshUseCase.execute(RefreshTokenUseCase.RefreshParams(applicationContext, forceRefresh = true))
            } else {
                L.i("Refreshing custom token through worker")
                val customTokenRepo = EngageInjector.tokenSource()
                customTokenRepo.fetchToken(applicationContext)?.let { token ->
                    EngageApp.getInstance()
                        .onCustomTokenRefreshed(token)
                }
            }
        } catch (ex: Throwable) {
            L.e("Encountered an error while doing refresh task.", ex)
        }

        // Batch telemetry every day
        val deviceState: Event.DeviceState =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val usageStatsManager =
                    applicationContext.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
                // appStandbyBucket exists from API 28 (P). Any bucket value not matched below maps
                // to Unavailable.
                when (usageStatsManager.appStandbyBucket) {
                    UsageStatsManager.STANDBY_BUCKET_ACTIVE -> Event.DeviceState.Active()
                    UsageStatsManager.STANDBY_BUCKET_WORKING_SET -> Event.DeviceState.WorkingSet()
                    UsageStatsManager.STANDBY_BUCKET_FREQUENT -> Event.DeviceState.Frequent()
                    UsageStatsManager.STANDBY_BUCKET_RARE -> Event.DeviceState.Rare()
                    UsageStatsManager.STANDBY_BUCKET_RESTRICTED -> Event.DeviceState.Restricted()
                    else -> Event.DeviceState.Unavailable()
                }
            } else {
                // Below API 28 the bucket cannot be read, so the state is Unavailable.
                Event.DeviceState.Unavailable()
            }
        val config: EngageConfig? = EngageAppParams.engageConfig
        // Without a config or a beaconId, a fresh random UUID is used, so separate runs then send
        // different beacon ids.
        val beaconId = config?.beaconId ?: UUID.randomUUID().toString()
        // EngageInjector.analyticsManager is created lazily and shared with CleanTask, so whichever
        // task runs first creates
        // it.
        if (EngageInjector.analyticsManager == null) {
            EngageInjector.analyticsManager = AnalyticsManagerImpl()
        }
        // The event is only stashed here; it is persisted by storeStashedEvents in the upload step
        // further down.
        EngageInjector.analyticsManager!!.stashEvent(
            TelemetryEvent(beaconId, null, deviceState)
        )

        // Daily check for commands
        applicationContext.let { context ->
            L.v("Daily command check")
            // Command processing waits until at least one phone number is registered; an empty
            // list skips it until a later daily run.
            val registeredNumbers = EngageApp.getRegisteredPhoneNumbers(context)
            if (registeredNumbers.isNotEmpty()) {
                // Started with a null callback, so this worker does not look at its outcome.
                EngageInjector.processCommandsUseCase().executeAsync(context, null)
            } else {
                L.v("Skipping daily command check until phone is verified")
            }
        }

        // Upload cached telemetry every day
        try {
            L.v("Uploading cached events")

            if (EngageInjector.analyticsManager == null) {
                EngageInjector.analyticsManager = AnalyticsManagerImpl()
            }
            // Persists the stashed events, including the telemetry event added above, before the
            // upload use case is built and started.
            EngageInjector.analyticsManager!!.storeStashedEvents()

            // EngageContentStore.instance and engageConfig are unwrapped with !!; if either is
            // null, the exception is caught below and logged, and no upload is started.
            val contentStore = EngageContentStore.instance!!
            val useCase = TelemetryUploadUseCase(
                AnalyticsSender(
                    contentStore,
                    NetworkServiceFactory.createService(
                        AnalyticsDTO::class.java,
                        EngageAppParams.engageConfig!!.getEndpoint()
                    ),
                    EngageAppParams
                )
            )
            useCase.executeAsync(applicationContext, null)
        } catch (ex: Throwable) {
            L.e("Encountered an error while doing batching events task.", ex)
        }

        // Success is returned even when the refresh or the upload failed and was logged.
        return Result.success()
    }
}
