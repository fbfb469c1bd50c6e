/*
 * Handles one incoming content push from receipt to completion. It records receipt, purges data,
 * checks the message fields and downloads the bundle with the push JWT. It then parses the bundle
 * by version, saves it, reports a status code to the done URL, and hands a summary to the app's
 * pushed listener on the main thread. A failed download is retried once: it is re-dispatched at
 * once when a network is up, or else stored in the ContentRetryQueue table and replayed by a
 * WorkManager job. The retryAllowed flag on Params links the first run and its retry, and
 * analytics events are stashed along the way and uploaded on most exits.
 */
package com.zaltevo.engage.core.domain.usecase

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import com.zaltevo.engage.core.service.task.EngageTaskScheduler
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.impl.WorkManagerImpl
import com.zaltevo.engage.core.EngageApp
import com.zaltevo.engage.core.EngageInitializer
import com.zaltevo.engage.core.data.source.EngageContentStore
import com.zaltevo.engage.core.domain.model.CommandException
import com.zaltevo.engage.core.domain.model.EngageContent
import com.zaltevo.engage.core.domain.model.EngageContentMetadata
import com.zaltevo.engage.core.domain.model.PushMessage
import com.zaltevo.engage.core.repo.source.ChangeNumberSource
import com.zaltevo.engage.core.service.analytics.Event
import com.zaltevo.engage.core.service.analytics.IAnalyticsManager
import com.zaltevo.engage.core.service.analytics.TelemetryEvent
import com.zaltevo.engage.core.service.task.RetryTask
import com.zaltevo.engage.core.util.Clock
import com.zaltevo.engage.core.util.Globals
import com.zaltevo.engage.core.util.PhoneNumberParser
import com.zaltevo.engage.core.util.exception.EngageContentException
import com.zaltevo.engage.core.util.exception.EngageInternalException
import com.zaltevo.engage.core.util.exception.ExceptionUtil
import com.zaltevo.engage.core.util.log.L
import java.io.ByteArrayOutputStream
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Collections
import java.util.Locale
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject
import com.zaltevo.engage.core.EngageInjector

/**
 * Runs execute on Globals.executor through AsyncUseCase. contentRepository performs both the
 * download and the done-URL response, and retryQueueSource owns the database that holds queued
 * retries.
 */
class ProcessContentPush internal constructor(
    private val contentRepository: ChangeNumberSource,
    private val dataCleaner: DeleteContentUseCase,
    private val contentSaveUseCase: ContentSaveUseCase,
    private val analytics: IAnalyticsManager,
    private val retryQueueSource: EngageContentStore,
    private val taskScheduler: EngageTaskScheduler,
) : AsyncUseCase<ProcessContentPush.Params, Unit>(Globals.executor) {

    /**
     * The steps run in a fixed order: telemetry and cleanup, field validation, download (or retry
     * handling), parsing, save, server notification, then the listener. Each early return skips
     * all later steps.
     */
    override fun execute(params: Params) {

        var content: EngageContent?

        val tid = params.pushMessage.id
        val ctid = params.pushMessage.cid
        // log/report the delivery method Firebase etc..
        val deliveryMethod = params.deliveryMethod
        // This is stashed before any validation, so even a push that is rejected below still
        // records that it arrived and how it was delivered.
        analytics.stashImmediateEvent(
            TelemetryEvent(
                tid, ctid, Event.ContentPushMessage.PushReceived(),
                deliveryMethod
            )
        )
        // Exceptions should never fail the app.
        try {
            // The cleaner runs with no cvid and a count of 0 before anything else. A failure is
            // only logged, so cleanup can never stop the push from being processed.
            dataCleaner.doWork(DeleteContentUseCase.DeleteContentParams(params.context, null, 0))
        } catch (ex: Exception) {
            L.e("Encountered exception while cleaning data", ex)
        }

        // 1) parse the content push.
        L.d("Parsing content push")

        val jwt = params.pushMessage.jwt
        val getUrl = params.pushMessage.getUrl
        val doneUrl = params.pushMessage.doneUrl
        val variables = params.pushMessage.variables
        val keep = params.pushMessage.keep
        val callingNumber = params.pushMessage.callingNumber

        // The push carries nbf and exp in seconds, and they are scaled to milliseconds to compare
        // with currentTimeMillis. For example, exp 1000 becomes 1000000 ms.
        val nbf = params.pushMessage.nbf * 1000
        val exp = params.pushMessage.exp * 1000
        // A missing cvid or spid becomes an empty string, so the metadata and the cleaner calls
        // below never receive null.
        val cvid = params.pushMessage.cvid ?: ""
        val spid = params.pushMessage.spid ?: ""
        val now = System.currentTimeMillis()

        // The comparison is strict, so a push whose exp equals now in milliseconds is still
        // processed. An expired push is reported and uploaded at once and is never downloaded.
        if (exp < now) {
            L.w("Content Push received but it is already expired. Update your system date and time settings")
            val reason = "Content push received but it is already expired for cvid: $cvid - (exp: $exp - now: $now)"
            analytics.stashImmediateEvent(
                TelemetryEvent(
                    tid, ctid, Event.ContentPushMessage.ContentExpired(), reason
                )
            )
            analytics.uploadImmediateEvents(params.context)

            return
        }

        // A null or malformed tid makes fromString throw, and any throwable here maps to null.
        // This means every later step can rely on tid being a valid UUID string.
        val tidUUID = try {
            UUID.fromString(tid)
        } catch (th: Throwable) {
            null
        }

        if (tidUUID == null) {
            L.e("Tid missing from push message.")
            // A fresh random id is generated only so the TidMissing event has an identifier to be
            // filed under.
            val tidTemp = UUID.randomUUID().toString()
            analytics.stashImmediateEvent(TelemetryEvent(tidTemp, null, Event.ContentPushMessage.TidMissing()))
            analytics.uploadImmediateEvents(params.context)

            return
        }

        // Each missing required field (jwt, getUrl, doneUrl) gets its own event and an immediate
        // upload before returning. Because of these checks, the three values are non-null from
        // here on.
        if (jwt == null) {
            L.e("Jwt missing from push message.")
            analytics.stashImmediateEvent(TelemetryEvent(tid, ctid, Event.ContentPushMessage.JwtMissing()))
            analytics.uploadImmediateEvents(params.context)

            return
        }

        if (getUrl == null) {
            L.e("Get url missing from push message.")
            analytics.stashImmediateEvent(TelemetryEvent(tid, ctid, Event.ContentPushMessage.GetUrlMissing()))
            analytics.uploadImmediateEvents(params.context)

            return
        }

        if (doneUrl == null) {
            L.e("Done url missing from push message.")
            analytics.stashImmediateEvent(TelemetryEvent(tid, ctid, Event.ContentPushMessage.DoneUrlMissing()))
            analytics.uploadImmediateEvents(params.context)

            return
        }

        // Version 1 needs the calling number because its bundle carries no numbers of its own.
        // These version returns upload nothing. Version 0 passes the range check, but the parse
        // step has no branch for it, so it stops after the download with null content.
        val version = params.pushMessage.version
        if (version == 1 && callingNumber.isNullOrEmpty()) {
            L.e("Version 1 expects the incoming number from the push token. Can't continue")
            return
        }
        if (version > 2 || version < 0) {
            L.e("Unsupported content version: $version. Can't continue")
            return
        }

        // 2) Download the content bundle.
        L.d("Downloading bundle.")
        // statusCode starts at 200 and is the value finally sent to doneUrl. A failed save changes
        // it to 500, and only a value of 200 at the end fires PushCompleted and the listener.
        var contentEncoded: String?
        var statusCode = 200
        try {
            analytics.stashImmediateEvent(TelemetryEvent(tid, ctid, Event.ContentPushMessage.DownloadStarted()))
            // The device density is passed along with the URL and JWT for the bundle request.
            contentEncoded = contentRepository.downloadContent(getUrl, jwt, Clock.getDensityDpi(params.context))
        } catch (ex: CommandException) {
            contentEncoded = null
            // Any CommandException leaves contentEncoded null, which sends the run into the retry
            // branch below.
            statusCode = ex.statusCode

            val context = params.context
            // Plain copies with empty-string fallbacks so the TelemetryEvent constructors receive
            // non-null ids.
            val tidImmutable = tid ?: ""
            val ctidImmutable = ctid ?: ""
            when (ex) {
                is CommandException.ContentDownloadTimeoutException -> {
                    L.e("Timeout while downloading bundle.", ex)
                    val errorDetail = ExceptionUtil.convertExceptionToString(ex)
                    analytics.stashImmediateEvent(TelemetryEvent(tidImmutable, ctidImmutable,
                        Event.ContentPushMessage.DownloadTimeout(), errorDetail))
                }
                is CommandException.CommandFetchException -> {
                    L.e(String.format("Failed to download bundle. Server code: %d.", ex.statusCode))
                    analytics.stashImmediateEvent(TelemetryEvent(tidImmutable, ctidImmutable,
                        Event.ContentPushMessage.DownloadFailed(), String.format(Locale.US, "code: %d, message: %s", ex.statusCode, ex.message)))
                    try {
                        // Only a server-side fetch failure triggers this cleanup, which passes
                        // this push's cvid and the argument 7. A cleanup error is logged and
                        // swallowed.
                        dataCleaner.doWork(DeleteContentUseCase.DeleteContentParams(context, cvid, 7))
                    } catch (th: Throwable) {
                        L.e(th)
                    }
                }
                else -> {
                    analytics.stashImmediateEvent(TelemetryEvent(tidImmutable, ctidImmutable,
                        Event.Exception.ContentError(), ex.message))
                }
            }
        }

        // The metadata is built before the null-content branch because the RetryFailed event uses
        // its tid and ctid. Its nbf and exp are already in milliseconds.
        val contentMetadata = EngageContentMetadata(`tid` =  tid ?: "", ctid = ctid ?: "",
            cvid = cvid, spid = spid, exp = exp, nbf = nbf, keep = keep)

        // Every path in this branch ends in the return below. A retry never continues this run; it
        // happens in a separate execution.
        if (contentEncoded == null) {

            // We can retry only once per push message
            // * if it is allowed, then go retry
            // * otherwise give up now.

            if (params.retryAllowed) {

                // Only cellular, Wi-Fi and Ethernet transports count as connected. No active
                // network, or any other transport, sends the message to the queue instead.
                val connectivityManager = params.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                val network = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
                val isConnectedToNetwork = when {
                    network == null -> false
                    network.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                        L.i("NetworkCapabilities.TRANSPORT_CELLULAR")
                        true
                    }
                    network.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                        L.i("NetworkCapabilities.TRANSPORT_WIFI")
                        true
                    }
                    network.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                        L.i("NetworkCapabilities.TRANSPORT_ETHERNET")
                        true
                    }
                    else -> false
                }

                if(isConnectedToNetwork){

                    // Flipping the flag before re-dispatching makes the second attempt unable to
                    // retry again. That attempt's success path also relies on the flag being false
                    // to remove its row from the queue.
                    params.retryAllowed = false
                    // A new use case instance comes from EngageInjector and runs asynchronously.
                    // It gets new Params built from the same context and message with retryAllowed
                    // false. deliveryMethod is not passed, so the retry reports the default
                    // "Firebase".
                    EngageInjector.processContentPush().executeAsync(
                        Params(params.context, params.pushMessage, params.retryAllowed), null)

                }else{

                    // Queue the push message so the retry task can replay it
                    val pushMessage = params.pushMessage
                    // The column names mirror the PushMessage fields, so the retry task can
                    // rebuild the message from the row. variables is stored as its JSON text.
                    val store = retryQueueSource
                    store.checkOpen()
                    val values = ContentValues()
                    values.put("type", pushMessage.type)
                    values.put("jwt", pushMessage.jwt)
                    values.put("getUrl", pushMessage.getUrl)
                    values.put("doneUrl", pushMessage.doneUrl)
                    values.put("callingNumber", pushMessage.callingNumber)
                    values.put("id", pushMessage.id)
                    values.put("cid", pushMessage.cid)
                    values.put("cvid", pushMessage.cvid)
                    values.put("spid", pushMessage.spid)
                    values.put("keep", pushMessage.keep)
                    values.put("nbf", pushMessage.nbf)
                    values.put("exp", pushMessage.exp)
                    values.put("variables", pushMessage.variables.toString())
                    values.put("version", pushMessage.version)
                    // With CONFLICT_IGNORE, a row that hits a constraint is skipped and a negative
                    // id is returned, just as for a failed insert. Either case throws
                    // EngageInternalException out of execute before the job is scheduled.
                    val recordId = store.database!!.insertWithOnConflict("ContentRetryQueue", null,
                        values, SQLiteDatabase.CONFLICT_IGNORE)
                    L.v("Retry Record ID: $recordId")
                    if (recordId < 0L) {
                        throw EngageInternalException("Inserting an event record failed.")
                    }

                    L.i("Scheduling task - retry_task when network is available")
                    // The one-time job runs RetryTask only once WorkManager sees a connected
                    // network, which is why this path is taken when no network is up.
                    val constraints = Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                    val retryWorkRequest: OneTimeWorkRequest = OneTimeWorkRequest.Builder(RetryTask::class.java)
                        .setConstraints(constraints)
                        .build()
                    WorkManagerImpl.getInstance(params.context)
                        .enqueue(Collections.singletonList(retryWorkRequest))

                }

            }else{
                // Reaching here means this run was already the retry and its download failed too.
                // The event is stashed with stashEvent rather than the immediate queue.
                analytics.stashEvent(TelemetryEvent(contentMetadata.tid, contentMetadata.ctid, Event.ContentPushMessage.RetryFailed()))
            }

            // The immediate upload covers the download events and the failure; the re-dispatched
            // run or the queued job does any further work.
            L.e("Content is null. Aborting current try.")
            analytics.uploadImmediateEvents(params.context)
            return

        }

        // A false flag means this run is the retry and its download succeeded. Only this
        // message's queued rows are deleted.
        if(!params.retryAllowed){
            // The retry succeeded, so this message is removed from the retry queue.
            val store = retryQueueSource
            store.checkOpen()
            store.database!!.delete("ContentRetryQueue", "id = ?", arrayOf(tid))
            analytics.stashEvent(TelemetryEvent(contentMetadata.tid, contentMetadata.ctid, Event.ContentPushMessage.RetrySucceeded()))
        }

        // 3) parse the content
        when (version) {
            // Version 1, the content belongs to the calling number from the push.
            1 -> {

                // An unparsable or empty calling number aborts without uploading events or
                // notifying the server.
                val userPhoneNumber = PhoneNumberParser.parse(callingNumber, params.context)
                if (userPhoneNumber.isNullOrEmpty()) {
                    L.e("Calling number could not be parsed. May be in wrong format or empty. Is empty?: ${userPhoneNumber?.isEmpty()}")
                    return
                }

                // The whole downloaded body becomes the content JSON, and its only number is the
                // one taken from the push.
                content = try {
                    EngageContent(
                        metadata = contentMetadata,
                        content = JSONObject(contentEncoded),
                        variables = variables,
                        aNumbers = listOf(userPhoneNumber)
                    )
                } catch (ex: JSONException) {
                    L.e("Can't parse response for version ${version}. Can't continue", ex)
                    null
                }
            }
            // Version 2, the bundle carries its own list of numbers.
            2 -> {
                // The string is turned back into UTF-8 bytes because parseContentV2 takes bytes.
                // Any throwable, including EngageContentException, yields null content.
                content = try {
                    parseContentV2(contentMetadata, contentEncoded.toByteArray(charset = Charsets.UTF_8), variables, params.context)
                } catch (ex: Throwable) {
                    L.e("Can't parse response for version ${version}. Can't continue")
                    ex.printStackTrace()
                    null
                }
            }
            else -> {
                content = null
            }
        }

        // Failed parsing returns without notifying doneUrl, so the server gets no status for this
        // push.
        if (content == null) {
            L.e("After parsing the content, content became null. Aborting")
            return
        }

        // 4) Pass content to the save Use Case
        try {
            // A save failure does not return. It changes statusCode to 500 so the server is told,
            // and the listener step below is skipped.
            contentSaveUseCase.doWork(ContentSaveUseCase.ContentSaveParams(params.context, content))
            analytics.stashImmediateEvent(
                TelemetryEvent(contentMetadata.tid, contentMetadata.ctid, Event.ContentPushMessage.ContentSaved())
            )
        } catch (ex: Throwable) {
            val logLabel = "Failed to save content."
            L.e(logLabel, ex)
            val errorDetail = ExceptionUtil.convertExceptionToString(ex)
            statusCode = 500
            analytics.stashImmediateEvent(
                TelemetryEvent(contentMetadata.tid, contentMetadata.ctid, Event.Exception.ContentError(), errorDetail)
            )
        }

        // 5) Send server the result of the push.
        try {
            analytics.stashImmediateEvent(
                TelemetryEvent(tid, ctid, Event.ContentPushMessage.NotifyStarted())
            )
            // The status is sent as text, for example "200" after a good save or "500" after a
            // failed one.
            contentRepository.sendResponse(params.context,
                doneUrl,
                jwt,
                statusCode.toString()
            )
            L.i("Notified server successfully.")
        } catch (ex: CommandException) {
            // Any notify failure sets 500, so PushCompleted and the listener are skipped even
            // though the content may already be saved.
            statusCode = 500

            val context = params.context
            val tidImmutable = tid ?: ""
            val ctidImmutable = ctid ?: ""
            when (ex) {
                is CommandException.ContentDownloadTimeoutException -> {
                    val logLabel = "Timeout while notifying server of push status."
                    L.e(logLabel, ex)
                    val errorDetail = ExceptionUtil.convertExceptionToString(ex)
                    analytics.stashImmediateEvent(TelemetryEvent(tidImmutable, ctidImmutable,
                        Event.ContentPushMessage.NotifyTimeout(), errorDetail))
                }
                is CommandException.CommandFetchException -> {
                    L.e("Failed to notify server of pull status. Server code: ${ex.statusCode}.")
                    analytics.stashImmediateEvent(TelemetryEvent(tidImmutable, ctidImmutable,
                        Event.ContentPushMessage.NotifyFailed(),
                        "code: ${ex.statusCode}, message: ${ex.message}"))
                    try {
                        // As in the download branch, a server fetch failure triggers this cvid's
                        // cleanup, with errors logged and swallowed.
                        dataCleaner.doWork(DeleteContentUseCase.DeleteContentParams(context, cvid, 7))
                    } catch (th: Throwable) {
                        L.e(th)
                    }
                }
                else -> {
                    L.e("Failed to notify server of pull status.", ex)
                    analytics.stashImmediateEvent(TelemetryEvent(tidImmutable, ctidImmutable,
                        Event.Exception.NotifyError(), ex.message))
                }
            }
        }

        // Reached with 200 only when the download, the save and the notify all succeeded.
        if (statusCode == 200) {
            analytics.stashImmediateEvent(TelemetryEvent(contentMetadata.tid, contentMetadata.ctid, Event.ContentPushMessage.PushCompleted()))

            if (EngageInitializer.sdkCallbacks.pushedListener != null) {
                L.d("Engage content pushed listener is set")

                // The summary, including the reflective overlay rendering, is built on this worker
                // thread before posting. Only the listener call itself runs on the main thread.
                val contentPushed = prepareContentPushed(content, params.context)

                val listeners = EngageInitializer.sdkCallbacks

                L.d("Calling content pushed listener")

                val mainHandler = Handler(Looper.getMainLooper())
                // The callbacks object is captured, and pushedListener is read again with !! when
                // the posted block runs on the main looper.
                mainHandler.post { listeners.pushedListener!!.onPushed(contentPushed) }

            } else {
                L.d("Engage content pushed listener is NOT set. Skipping EngagePushedContent creation")
            }
        }

        // This final upload also sends the events stashed after the earlier uploads.
        analytics.uploadImmediateEvents(params.context)
    }

    /**
     * Expects a root like {"version":2,"content":{...},"aNumbers":["..."]}. A missing key or wrong
     * type raises JSONException, which is rewrapped as EngageContentException. An empty aNumbers
     * array gives content with no numbers.
     */
    @Throws(EngageContentException::class)
    fun parseContentV2(metadata: EngageContentMetadata,
                       contentJsonBytes: ByteArray,
                       variables: JSONObject,
                       context: Context): EngageContent {
        try {
            val root = JSONObject(String(contentJsonBytes, Globals.utf8Charset))
            val rootVersion = root.getInt("version")
            if (rootVersion != 2) {
                throw EngageContentException("Content is of a version not supported: $rootVersion")
            }
            val content = root.getJSONObject("content")
            // normalize numbers
            val numbersJson = root.getJSONArray("aNumbers")
            val numbers: MutableList<String> = mutableListOf()
            // Every number goes through PhoneNumberParser, and a single unparsable entry rejects
            // the whole bundle instead of being skipped.
            for (index in 0 until numbersJson.length()) {
                val number = numbersJson.getString(index)
                val normalizedNumber = PhoneNumberParser.parse(number, context)
                numbers.add(normalizedNumber ?: throw EngageContentException("Number could not be parsed: $number"))
            }
            return EngageContent(
                metadata = metadata,
                content = content,
                variables = variables,
                aNumbers = numbers.toList()
            )
        }catch (ex: JSONException){
            throw EngageContentException("Json from the server was bad.", ex)
        }
    }

    /**
     * Builds the listener summary from the saved content. With no contact, the name and image stay
     * null. The Base64 decoding runs outside the try, so a bad image string throws out of this
     * method.
     */
    private fun prepareContentPushed(content: EngageContent, context: Context): EngageApp.EngagePushedContent {
        L.v("Preparing EngagePushedContent")
        val engageContentPushed = EngageApp.EngagePushedContent (
            contactName = content.contact?.givenName,
            phoneNumbers = content.aNumbers.toMutableList(),
            activationDate = content.metadata.nbf,
            expirationDate = content.metadata.exp
        )
        val contactImage = content.contact?.let {
            Base64.decode(it.imageData.toByteArray(charset = Charsets.UTF_8), Base64.DEFAULT)
        }
        engageContentPushed.contactImage = contactImage
        // The parser is reached through its INSTANCE field and a create(JSONObject, Context,
        // DisplayMetrics, Map, Map, boolean) method. Any exception during lookup or rendering
        // leaves both overlay images null instead of failing the push.
        try {
            // The overlay TemplateParser is looked up by reflection to render the overlay images.
            val templateParserCls: Class<*> = Class.forName("com.zaltevo.engage.overlay.TemplateParser")
            val instanceField: Field = templateParserCls.getDeclaredField("INSTANCE")
            instanceField.isAccessible = true
            val templateParser: Any = instanceField.get(null)
            val createMethod: Method = templateParser.javaClass.getDeclaredMethod(
                "create",
                JSONObject::class.java,
                Context::class.java,
                DisplayMetrics::class.java,
                java.util.Map::class.java,
                java.util.Map::class.java,
                Boolean::class.javaPrimitiveType
            )
            createMethod.isAccessible = true

            // The same template is rendered twice. The large image passes true for image
            // downloading and the small one passes false.
            engageContentPushed.largeOverlayImage = (renderOverlayImage(createMethod, templateParser, content.content, context, true))
            engageContentPushed.smallOverlayImage = (renderOverlayImage(createMethod, templateParser, content.content, context, false))
            createMethod.isAccessible = false

        } catch (e: Exception) {
            e.printStackTrace()
            engageContentPushed.smallOverlayImage = (null)
            engageContentPushed.largeOverlayImage = (null)
        }
        return engageContentPushed
    }

    /**
     * Calls create with a new default DisplayMetrics and two empty maps, then reads the private
     * view field of the returned builder. It finds the ImageView tagged overlay_image and
     * compresses its bitmap to JPEG at quality 100.
     */
    @Throws(IllegalAccessException::class, NoSuchFieldException::class, InvocationTargetException::class)
    fun renderOverlayImage(method: Method,
                           instance: Any,
                           content: JSONObject,
                           context: Context,
                           downloadImages: Boolean): ByteArray {
        val viewBuilder: Any = method.invoke(instance, content, context, DisplayMetrics(), HashMap<Any, Any>(), HashMap<Any, Any>(), downloadImages)

        val viewField = viewBuilder.javaClass.getDeclaredField("view")
        viewField.isAccessible = true
        val view = viewField.get(viewBuilder) as View
        val imageView: ImageView = view.findViewWithTag("overlay_image")
        viewField.isAccessible = false

        // A missing tagged view or a drawable that is not a BitmapDrawable throws here.
        // prepareContentPushed catches that as a failed render.
        val bmp = (imageView.drawable as BitmapDrawable).bitmap
        val stream = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        return stream.toByteArray()
    }

    /**
     * retryAllowed is mutable because execute clears it before re-dispatching. A queued replay
     * built with the default true is treated as a first attempt. deliveryMethod is only reported
     * in the PushReceived event, and JvmOverloads lets Java callers omit the defaulted arguments.
     */
    class Params @JvmOverloads constructor(
        val context: Context,
        val pushMessage: PushMessage.ChallengeStartMessage,
        var retryAllowed: Boolean = true,
        var deliveryMethod: String = "Firebase"
    )
}
