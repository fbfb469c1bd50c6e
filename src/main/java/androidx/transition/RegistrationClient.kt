/*
 * Wraps one target object whose meaning depends on which constructor built it. Each method casts
 * target to the single type it needs: a registration service for changing and unregistering
 * numbers, a pattern cache for phone-number matching, a settings file for cached Crashlytics
 * settings, and Android Resources for Glide bitmap transcoding. A method can run only on an
 * instance built by its matching constructor; on any other instance the cast throws. The network
 * calls run synchronously and turn any non-success response into a command fetch exception with
 * the HTTP code.
 */
package androidx.transition

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.zaltevo.engage.core.data.DataSource2
import com.zaltevo.engage.core.domain.model.CommandException
import com.zaltevo.engage.core.domain.model.NumberChangeRequest
import com.zaltevo.engage.core.domain.model.RegisteredNumber
import com.zaltevo.engage.core.network.NetworkServiceFactory
import com.zaltevo.engage.core.network.registration.ChangeNumberPayload
import com.zaltevo.engage.core.network.registration.RegistrationStatusDTO
import com.zaltevo.engage.core.network.registration.UnregisterPayload
import com.zaltevo.engage.core.util.log.L
import com.google.android.gms.measurement.internal.q6
import com.google.android.gms.measurement.internal.t6
import com.google.android.gms.measurement.internal.y6
import com.google.firebase.crashlytics.internal.common.CommonUtils
import io.michaelrocks.libphonenumber.android.Phonemetadata.PhoneNumberDesc
import java.io.File
import java.io.FileInputStream
import java.util.Objects
import javax.inject.Provider
import org.json.JSONObject

class RegistrationClient : ResourceTranscoder<Bitmap, BitmapDrawable>, y6, Provider<Any> {

  // Backing object; its type depends on the constructor used.
  @JvmField val target: Any

  constructor(target: Any) {
    this.target = target
  }

  override fun a(appId: String?, params: Bundle?) {
    // A null or empty app id logs an error through the target's logger, if it has one, and drops
    // the event. Otherwise the event is wrapped in a q6 with this client and handed to the
    // target's a().
    if (TextUtils.isEmpty(appId)) {
      val logger = (target as t6).C
      if (logger != null) {
        logger.b().g.b("AppId not known when logging event", "_err")
      }
      return
    }
    (target as t6).a().x(q6(this, appId, params))
  }

  /** Edit Number **/

  fun changeNumber2(newNumberChangeRequest: NumberChangeRequest): RegistrationClient? {
    val payload = ChangeNumberPayload(
      phoneNumberIdentifier = newNumberChangeRequest.phoneNumberIdentifier,
      customerIdentifier = newNumberChangeRequest.customerIdentifier,
      countryIso = newNumberChangeRequest.countryIso,
      phoneNumber = newNumberChangeRequest.phoneNumber
    )
    val response = (target as RegistrationStatusDTO).changeNumber(
      NetworkServiceFactory.buildAuthHeader(newNumberChangeRequest.apiKey),
      payload
    ).execute()

    return when {
      // A successful response with an empty body yields null. Otherwise the returned apiKey
      // becomes the target of a new client.
      response.isSuccessful -> response.body()?.let { RegistrationClient(it.apiKey, it.platformId) }
      else -> {
        L.e(
          "(" + response.code() + ") Number could not be changed." +
              "\n " + response.errorBody()?.string()
        )
        val errorMessage = response.message()
        L.e(errorMessage)
        throw CommandException.CommandFetchException(errorMessage, response.code())
      }
    }
  }

  /** Unregistration **/

  fun unregister(registered: RegisteredNumber, deviceId: String) {
    // Sends the phone number identifier together with the given device id, authorised by the
    // registered number's own API key. Success only logs; failure throws with the status code.
    val response = (target as RegistrationStatusDTO).unregisterNumber(
      NetworkServiceFactory.buildAuthHeader(registered.apiKey),
      UnregisterPayload(
        phoneNumberIdentifier = registered.phoneNumberIdentifier,
        deviceIdentifier = deviceId
      )
    ).execute()
    if (response.isSuccessful) {
      L.i("Number unregistered successfully.")
    } else {
      L.e(
        "(" + response.code() + ") Number could not be unregistered." +
            "\n " + response.errorBody()?.string()
      )
      val errorMessage = response.message()
      L.e(errorMessage)
      throw CommandException.CommandFetchException(errorMessage, response.code())
    }
  }

  // Matches only when the whole number fits the national number pattern.
  fun matchesNationalNumber(number: CharSequence, desc: PhoneNumberDesc): Boolean {
    val nationalNumberPattern = desc.nationalNumberPattern
    // An empty pattern is rejected before any pattern lookup, so a description without a national
    // pattern never matches.
    if (nationalNumberPattern.length == 0) {
      return false
    }
    val matcher = (target as io.michaelrocks.libphonenumber.android.internal.a).a(nationalNumberPattern)
      .matcher(number)
    // lookingAt checks only a prefix, while matches requires the whole input. For example, the
    // pattern \d{3} on "1234" passes lookingAt but fails matches, so the result is false.
    return if (matcher.lookingAt()) matcher.matches() else false
  }

  fun readCachedSettings(): JSONObject? {
    // Levels 3 and 2 are Android's Log.DEBUG and Log.VERBOSE, so these messages appear only when
    // that tag is enabled at those levels.
    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
      Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
    }
    var settings: JSONObject? = null
    var stream: FileInputStream? = null
    // A missing file gives null without an error. A read or JSON parse failure also gives null,
    // after logging an error. In finally, the stream, which is null if it was never opened, is
    // passed to the close helper.
    try {
      val settingsFile = target as File
      if (settingsFile.exists()) {
        stream = FileInputStream(settingsFile)
        val settingsJson = CommonUtils.m(stream)
        settings = JSONObject(settingsJson)
      } else {
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
          Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
        }
      }
    } catch (e: Exception) {
      Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
    } finally {
      CommonUtils.a(stream, "Error while closing settings cache file.")
    }
    return settings
  }

  override fun get(): Any {
    val app = (target as com.google.firebase.perf.injection.modules.a).a
    // A null value throws NullPointerException with the injection message, because get() must not
    // return null.
    Objects.requireNonNull(app, "Cannot return null from a non-@Nullable @Provides method")
    return app
  }

  constructor(dataSource: DataSource2) {
    this.target = dataSource
  }

  constructor(dto: RegistrationStatusDTO) {
    this.target = dto
  }

  constructor(apiKey: String, platformId: String) {
    this.target = apiKey
  }

  constructor(fileStore: com.google.firebase.crashlytics.internal.persistence.e) {
    // The target is the settings file taken from the file store, not the store itself;
    // readCachedSettings reads that file.
    this.target = fileStore.b("com.crashlytics.settings.json")
  }

  constructor(resources: Resources) {
    this.target = resources
  }

  constructor() {
    this.target = io.michaelrocks.libphonenumber.android.internal.a()
  }

  override fun transcode(toTranscode: Resource<Bitmap>, options: Options): Resource<BitmapDrawable>? {
    // Builds the drawable through Glide's lazy resource using the target Resources, so this needs
    // the Resources constructor.
    return LazyBitmapDrawableResource.obtain(target as Resources, toTranscode)
  }
}
