/*
 * Builds a registration request that describes the app and device, and uses it with analytics
 * event lists: it reads backed-up event bodies from a local table and posts event lists through a
 * network client. Both send methods call buildAppInfo first, and every method casts the fields to
 * service types, so they all need the three-argument constructor rather than the one that fills
 * the fields with empty collections. execute() blocks until the response arrives. Any non-success
 * response is logged and rethrown as a command fetch exception that carries the HTTP status code.
 */
package androidx.transition

import android.content.Context
import android.content.pm.PackageInfo
import android.database.Cursor
import android.util.SparseArray
import androidx.appcompat.app.t
import androidx.collection.ArrayMap
import androidx.collection.LongSparseArray
import androidx.constraintlayout.widget.g
import com.zaltevo.engage.core.EngageApp
import com.zaltevo.engage.core.config.AppConfig
import com.zaltevo.engage.core.config.EngageConfig
import com.zaltevo.engage.core.data.DataSource2
import com.zaltevo.engage.core.data.source.EngageContentStore
import com.zaltevo.engage.core.domain.model.CommandException
import com.zaltevo.engage.core.network.NetworkServiceFactory
import com.zaltevo.engage.core.network.analytics.AnalyticsDTO
import com.zaltevo.engage.core.repo.model.RegistrationRequest
import com.zaltevo.engage.core.util.exception.EngageConfigException
import com.zaltevo.engage.core.util.log.L

class AnalyticsUploader {

  // Each field's type depends on the constructor used.
  @JvmField val repo: Any
  @JvmField val config: Any
  @JvmField val apiClient: Any
  @JvmField val dataSource: Any

  constructor(dataSource: DataSource2, apiClient: t, config: AppConfig) {
    this.repo = g.a_4
    this.dataSource = dataSource
    this.apiClient = apiClient
    this.config = config
  }

  // Holds empty collections instead of services.
  constructor() {
    this.dataSource = ArrayMap<Any, Any>()
    this.config = SparseArray<Any>()
    this.repo = LongSparseArray<Any>()
    this.apiClient = ArrayMap<Any, Any>()
  }

  fun buildAppInfo(context: Context): RegistrationRequest {
    // A missing engage config stops here with EngageConfigException. The platform identifier
    // becomes null when the stored preference key is absent.
    val engageConfig: EngageConfig = requireNotNull((config as AppConfig).engageConfig) {
      throw EngageConfigException("Config is null")
    }
    return RegistrationRequest(
      appIdentifier = engageConfig.appId,
      bundleIdentifier = context.applicationContext.packageName,
      appVersion = context.getAppVersion(),
      sdkVersion = EngageApp.sdkVersion,
      platformIdentifier = (repo as g).N(context).getString("engage_platform_id", null),
      deviceIdentifier = (config as AppConfig).getDeviceId(context),
      apiKey = (repo as g).C(context),
    )
  }

  /**
   * If the package lookup throws anything, the error message is logged and an empty version string
   * is returned, so building the request does not fail at this step.
   */
  private fun Context.getAppVersion(): String {
    return try {
      val packageInfo: PackageInfo =
        applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0);
      packageInfo.versionName
    } catch (e: Throwable) {
      L.e(e.message);
      ""
    }
  }

  /**
   * Returns every stored eventBody from the AnalyticsBackup table, in cursor order, or an empty
   * list when the table has no rows. The store is opened before its database is read with !!. The
   * cursor is closed on both the error path and the normal path.
   */
  fun loadBackupEvents(): List<String> {
    val store = dataSource as EngageContentStore
    store.open()
    val events = ArrayList<String>()
    var cursor: Cursor? = null
    try {
      val db = store.database!!
      cursor = db.query("AnalyticsBackup", arrayOf("eventBody"), null, null, null, null, null)
      while (cursor.moveToNext()) {
        val body: String = cursor.getString(0)
        events.add(body)
      }
    } catch (e: Throwable) {
      cursor?.close()
      throw e
    }
    cursor!!.close()
    return events
  }

  fun sendOpenEvents2(context: Context, analyticsEvents: List<String>) {
    val appInfo = buildAppInfo(context)
    val client = apiClient as t
    // The client's j call combines the event list and app info into the request body. Unlike
    // sendEvents2, open events are sent without an auth header.
    val response = (client.a_4 as AnalyticsDTO).sendOpenEvents(client.j(analyticsEvents, appInfo)).execute()

    if (response.isSuccessful) {
      L.d("Open analytics sent successfully.")
    } else {
      L.e(
        "(" + response.code() + ") Open analytics could not be sent."
            + "\n " + response.errorBody()?.string()
      )
      // The error body and status message are logged first, then the status code is carried in the
      // exception.
      val errorMessage = response.message()
      L.e(errorMessage)
      throw CommandException.CommandFetchException(errorMessage, response.code())
    }
  }

  fun sendEvents2(context: Context, chunkedEvents: List<String>) {
    val appInfo = buildAppInfo(context)
    val client = apiClient as t
    // Fails before any network call when the app info has no API key, because the auth header is
    // built from that key.
    val apiKey = appInfo.apiKey ?: throw Exception("Api Key is not given")

    val response = (client.a_4 as AnalyticsDTO).sendEvents(
      NetworkServiceFactory.buildAuthHeader(apiKey),
      client.j(chunkedEvents, appInfo),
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
