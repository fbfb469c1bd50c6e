package com.zaltevo.engage.core.service.analytics

import android.content.Context
import android.content.pm.PackageInfo
import com.google.gson.Gson
import com.zaltevo.engage.core.EngageApp
import com.zaltevo.engage.core.config.AppConfig
import com.zaltevo.engage.core.config.EngageConfig
import com.zaltevo.engage.core.data.source.EngageContentStore
import com.zaltevo.engage.core.domain.model.CommandException
import com.zaltevo.engage.core.network.NetworkServiceFactory
import com.zaltevo.engage.core.network.analytics.AnalyticsDTO
import com.zaltevo.engage.core.network.analytics.EventPayload
import com.zaltevo.engage.core.network.analytics.TelemetryEventsPayload
import com.zaltevo.engage.core.repo.CredentialsProvider
import com.zaltevo.engage.core.util.exception.EngageConfigException
import com.zaltevo.engage.core.util.log.L

/**
 * Sends telemetry to the server and keeps the events that could not be sent in the AnalyticsBackup
 * table (moved out of the merged androidx.transition.AnalyticsUploader).
 */
internal class AnalyticsSender(
    private val store: EngageContentStore,
    private val dto: AnalyticsDTO,
    private val config: AppConfig
) {
  private val repo: CredentialsProvider = CredentialsProvider.instance

  private fun payload(context: Context, events: List<TelemetryEvent>): TelemetryEventsPayload {
    // A missing engage config throws EngageConfigException from the lambda, so no request is ever
    // built without an app identifier.
    val engageConfig: EngageConfig = requireNotNull(config.engageConfig) {
      throw EngageConfigException("Config is null")
    }
    return TelemetryEventsPayload(
      engageConfig.appId,
      context.applicationContext.packageName,
      context.getAppVersion(),
      EngageApp.getSdkVersion(),
      events.map { EventPayload(it.tid, it.event.code, it.event.status, it.message, it.timestamp, it.ctid, it.measurement, it.parameters) },
      repo.getStorage(context).getString("engage_platform_id", null),
      config.getDeviceId(context),
    )
  }

  private fun Context.getAppVersion(): String {
    return try {
      val packageInfo: PackageInfo =
        applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0);
      packageInfo.versionName ?: ""
    } catch (e: Throwable) {
      L.e(e.message);
      ""
    }
  }

  /**
   * Returns every stored event body in the order the database yields rows; an empty table gives an
   * empty list.
   */
  fun loadBackupEvents(): List<String> {
    store.checkOpen()
    val events = ArrayList<String>()
    store.database!!.query("AnalyticsBackup", arrayOf("eventBody"), null, null, null, null, null).use { cursor ->
      while (cursor.moveToNext()) {
        events.add(cursor.getString(0))
      }
    }
    return events
  }

  fun clearBackupEvents() {
    store.checkOpen()
    store.database!!.delete("AnalyticsBackup", null, null)
  }

  fun backupAnalytics(events: List<TelemetryEvent>) = store.backupAnalytics(events)

  fun sendOpenEvents(context: Context, analyticsEvents: List<TelemetryEvent>) {
    // execute() blocks the calling thread until the server answers.
    val response = dto.sendOpenEvents(payload(context, analyticsEvents)).execute()

    if (response.isSuccessful) {
      L.d("Open analytics sent successfully.")
    } else {
      // Any non-2xx answer is logged with its code and error body, then raised as
      // CommandFetchException carrying the HTTP code.
      L.e(
        "(" + response.code() + ") Open analytics could not be sent."
            + "\n " + response.errorBody()?.string()
      )
      val errorMessage = response.message()
      L.e(errorMessage)
      throw CommandException.CommandFetchException(errorMessage, response.code())
    }
  }

  fun sendEvents(context: Context, chunkedEvents: List<TelemetryEvent>) {
    // Unlike open events, this call needs an auth header, so a missing API key fails before any
    // network call.
    val apiKey = repo.getBearer(context).ifEmpty { throw Exception("Api Key is not given") }

    val response = dto.sendEvents(
      NetworkServiceFactory.buildAuthHeader(apiKey),
      payload(context, chunkedEvents),
    ).execute()

    if (response.isSuccessful) {
      L.d("Analytics sent successfully.")
    } else {
      L.e(
        "(" + response.code() + ") Analytics could not be sent."
            + "\n " + response.errorBody()?.string()
      )
      val errorMessage = response.message()
      L.e(errorMessage)
      throw CommandException.CommandFetchException(errorMessage, response.code())
    }
  }
}
