/*
 * Decides which Firebase push messages the app acts on, and carries out the local work each
 * accepted message calls for. A message passes only when its "push-message" JSON has type "VM" or
 * "ENA" and a subtype, and only after onboarding is done and an MSISDN is stored. An accepted
 * message is queued for one network-constrained worker, with the raw JSON as its only input.
 * handleNotification takes that input back, parses it again and sends it by subtype to the
 * voicemail, greeting or PIN handlers, the VMTT shared flow, or a SIT refresh. Instance state is
 * limited to a counter that supplies notification ids.
 */
package com.valsaro.visualvoicemail.fcm

import android.content.Context
import android.net.Uri

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.bumptech.glide.request.RequestOptions
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.api.model.Flag
import com.valsaro.visualvoicemail.api.model.MSISDN
import com.valsaro.visualvoicemail.cache.CacheOperations
import com.valsaro.visualvoicemail.cache.ContactsCache
import com.valsaro.visualvoicemail.connectivity.CellularConnectivity
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.data.Flags
import com.valsaro.visualvoicemail.data.model.Greetings
import com.valsaro.visualvoicemail.data.model.Message
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.greeting.GreetingsManager
import com.valsaro.visualvoicemail.model.inbox.MessageUtils
import com.valsaro.visualvoicemail.model.notification.NotificationModel
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.model.pushNotification.PushNotificationData
import com.valsaro.visualvoicemail.model.usecase.SitRefreshUseCase
import com.valsaro.visualvoicemail.model.usecase.SitRefreshWorker
import com.valsaro.visualvoicemail.model.voicemail.VoicemailsManager
import com.valsaro.visualvoicemail.notification.NotificationUtil
import com.valsaro.visualvoicemail.sim.SimSwapManager
import com.valsaro.visualvoicemail.timber.Jargs.Companion.bool
import com.valsaro.visualvoicemail.timber.Jargs.Companion.exception
import com.valsaro.visualvoicemail.timber.Jargs.Companion.long
import com.valsaro.visualvoicemail.timber.Jargs.Companion.string
import com.valsaro.visualvoicemail.timber.Jargs.Companion.type
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.GlideContactModel
import com.valsaro.visualvoicemail.utils.PermissionsUtil
import com.valsaro.visualvoicemail.utils.PushNotificationWorker

import java.net.URLDecoder
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Collaborators come in through the constructor, and WorkManager comes from Koin, so the class
 * also relies on a Koin context being started.
 */
class VVMFirebaseMessagingHandler constructor(
  val context: Context,
  val preferences: Prefs,
  val metrics: MetricOperations,
  val greetingsManager: GreetingsManager,
  val voicemailsManager : VoicemailsManager,
  val sitRefreshUseCase: SitRefreshUseCase,
  val simSwapManager: SimSwapManager,
  private val connectivity: CellularConnectivity
  ) : KoinComponent {

    /**
     * Resolved lazily from Koin on first use, which happens when the first accepted message is
     * queued.
     */
    private val mWorkManager: WorkManager by inject()

    companion object {
      // Created with default settings, so it has no replay and no buffer. emit suspends until
      // every current subscriber has taken the value, and a value sent while nothing is collecting
      // is dropped.
      val vmttPushNotificationSharedFlow = MutableSharedFlow<PushNotificationData>()
    }

    /**
     * Supplies notification ids for voicemails whose messageId is not an integer. It starts at 0,
     * is owned by this instance and is never reset.
     */
    private var notificationAlternativeId = 0
    /**
     * Returns null for an invalid message, before onboarding is done, or when the stored MSISDN is
     * blank. Otherwise it returns Data with the raw push JSON under the key "data". It suspends
     * while reading the first value of each preference flow.
     */
    suspend fun getWorkerData(remoteMessage: RemoteMessage): Data? {
      if (!isValidVVMDataMessage(remoteMessage)) return null
      val dataMap: Map<String, String> = remoteMessage.data
      val dataBuilder = Data.Builder().apply {
        putString("data", dataMap["push-message"]?.toString())
      }
      Timber.tag("VVMFirebaseMessagingHandler").d(dataBuilder.toString())

      // The data is only passed on once onboarding is done and an MSISDN is stored.
      return if (!preferences.oobeDone.first()) {
        null
      } else if (preferences.msisdn.first().isNotBlank) dataBuilder.build() else null
    }

    suspend fun handleMessageReceived(remoteMessage: RemoteMessage) {
      // A null result covers both an invalid message and an app that is not activated, and the log
      // below cannot tell the two apart.
      val data = getWorkerData(remoteMessage)

      if (data != null) {
        //Start a worker based on network availability only for messages that we're interested in processing.
        Timber.tag("VVMFirebaseMessagingHandler")
          .d("App is activated. Starting PushNotificationWorker")
        invokeNotificationWorker(data)
      } else {
        Timber.tag("VVMFirebaseMessagingHandler")
          .d("App is not activated or received invalid data.")
      }
    }

  /**
   * Every request shares the unique name "PNS_WORKER_TAG" with APPEND_OR_REPLACE, so pushes run
   * one after another. A new request is chained after pending work, and it starts a fresh chain if
   * the existing one failed or was cancelled.
   */
  private fun invokeNotificationWorker(data: Data) {
    val constraints: Constraints =
      Constraints.Builder().apply {
        // The worker waits until a network connection is available.
        setRequiredNetworkType(NetworkType.CONNECTED)
      }.build()

    val pushNotificationRequest: OneTimeWorkRequest =
      OneTimeWorkRequest.Builder(PushNotificationWorker::class.java).apply {
        setConstraints(constraints)
        setInputData(data)
      }.build()

    mWorkManager.enqueueUniqueWork(
      "PNS_WORKER_TAG",
      ExistingWorkPolicy.APPEND_OR_REPLACE,
      pushNotificationRequest
    )
    Timber.tag("VVMFirebaseMessagingHandler").d("PushNotificationWorker enqueued.")
  }

    /**
     * Returns the subtype only for pnsType "VM" or "ENA". Any other type yields null, so
     * handleNotification ignores it.
     */
    fun getPNSSubtype(pushNotificationData: PushNotificationData): String? {
      var pnsSubtype: String? = null
      if (pushNotificationData.pnsType == "VM") {
        pnsSubtype = pushNotificationData.pnsSubtype
      } else if (pushNotificationData.pnsType == "ENA") {
        pnsSubtype = pushNotificationData.pnsSubtype
      }
      return pnsSubtype
    }

    /**
     * Parses the JSON stored under "data" by getWorkerData, using the same shape that
     * isValidVVMDataMessage checked.
     */
    fun getPushNotificationData(inputData: Data): PushNotificationData {
      return Gson().fromJson(
        inputData.getString("data"),
        PushNotificationData::class.java
      )
    }

    suspend fun handleNotification(inputData: Data, dataRepository: DataRepository) {
      val pushNotificationData = getPushNotificationData(inputData)
      val pnsSubType = getPNSSubtype(pushNotificationData)
      Timber.tag("VVMFirebaseMessagingHandler").d("Handle Notification", "pushNotificationData" type pushNotificationData)

      // A null subtype, or one not listed below, is ignored without logging.
      pnsSubType?.let {
        when (it) {
          "VVM" -> handleVoiceMailNotification(pushNotificationData, dataRepository)
          "VVG" -> handleGreetingNotification(pushNotificationData, dataRepository)
          "VVMP" -> handlePinNotification(pushNotificationData)
          "VMTT" -> vmttPushNotificationSharedFlow.emit(pushNotificationData)
          "vvm-subscription-removed" -> {
            // An ordinary subscription-removed push is ignored while a SIM swap check runs. The
            // customer-care variant below always triggers the refresh.
            val isSimSwapCheckInProgress = simSwapManager.isSimSwapCheckInProgress()
            if(!isSimSwapCheckInProgress) {
              Timber.tag("VVMFirebaseMessagingHandler").d("sim not swapping")
              handleSitTokenRenewNotification()
            }
          }
          "vvm-subscription-removed-customer-care" -> {
            handleSitTokenRenewNotification()
          }
        }
      }
    }

    private fun handleSitTokenRenewNotification() {
      Timber.tag("PushNotificationWorker").d("ENA PNS received.")
      // Hands the refresh to SitRefreshWorker's own scheduling rather than doing it inline.
      SitRefreshWorker.enqueueSitRefreshWork(context)
    }

  /**
   * Fetches the voicemail for the changed object id. The result is used only for logging.
   */
  suspend fun handleVMTranslation(pushNotificationData: PushNotificationData) {
    val objectId = pushNotificationData.getChangedObjectId()
    Timber.tag("PushNotificationWorker").d("translated voicemail PNS", "objectId" type objectId)
    if (objectId != null) {
      val messageResponse = voicemailsManager.getNewVoicemailFromObjectId(objectId)
      Timber.tag("PushNotificationWorker").d("translated voicemail response", "objectId" type messageResponse?.messageId)
    }
  }

  /**
   * Reads only the first NMS event and returns true when a notification was shown or a deletion
   * was handled. The resource URL comes from the changed object and falls back to the deleted
   * object. A null URL, an object id that cannot be parsed, or a non-RECENT change all return
   * false.
   */
  suspend fun handleVoiceMailNotification(
      pushNotificationData: PushNotificationData,
      dataRepository: DataRepository
    ) : Boolean {
      dataRepository.metricOperations.incrementMetricCounter("notification.message")
      val changedObject = pushNotificationData.nmsEventList?.nmsEvent?.get(0)?.changedObject
      val resourceURL: String? =
        changedObject?.resourceURL ?: pushNotificationData.nmsEventList?.nmsEvent?.get(0)?.deletedObject?.resourceURL
      if (resourceURL != null) {
        // URL decoding runs on the Default dispatcher, and the function suspends until it
        // finishes.
        val decodedResourceURL = withContext(Dispatchers.Default) {
          URLDecoder.decode(resourceURL, "utf-8")
        }
        // The decoded resourceURL carries a "path" query parameter, itself parsed as a URI. The
        // object id is its last path segment after the last ':'. For example, a path of "/a/b:42"
        // yields "42". split always returns at least one element, so objectId is null only when
        // there is no "path" parameter or that URI has no path.
        val uri: Uri? = Uri.parse(decodedResourceURL).getQueryParameter("path")?.let { Uri.parse(it) }
        val objectId: String? =
          uri?.path?.split("/")?.lastOrNull()
            ?.split(":")?.lastOrNull()

        Timber.tag("PushNotificationWorker").d("PNS Data", "resourceURL" string decodedResourceURL, "objectId" string objectId)
        if(objectId == null) {
          Timber.tag("PushNotificationWorker").d("PNS Data: Unable to parse objectid", "resourceURL" string decodedResourceURL)
          return false
        }

        // The "DELETED" status of the deleted object, compared case-sensitively, picks the
        // local-delete branch.
        val statusDeleted =
          pushNotificationData.nmsEventList?.nmsEvent?.firstOrNull()?.deletedObject?.message?.status
        if (statusDeleted != "DELETED") {
          // Takes the last flag of the changed object and strips every non-letter, so "\\Recent"
          // becomes "Recent". It is then matched to RECENT's display name, ignoring case.
          var flag =
            pushNotificationData.nmsEventList?.nmsEvent?.firstOrNull()?.changedObject?.flags?.flag?.lastOrNull()
              ?.replace("[^A-Za-z]*".toRegex(), "")

          val flagOn = Flag.RECENT.displayName.uppercase(Locale.ROOT)
          Timber.tag("PushNotificationWorker")
            .d("PNS Data Flag=$flag")
          if (flag.equals(flagOn, true)) {
            // The local copy is tried first and the remote fetch happens only when it is missing,
            // so a repeated push for a known message notifies again.
            var messageResponse = dataRepository.getMessageByRemotedId(objectId)
            if (messageResponse == null) {
              messageResponse = voicemailsManager.getNewVoicemailFromObjectId(objectId)

              Timber.tag("PushNotificationWorker").d("New voicemail response", "objectId" type messageResponse?.messageId)

            }
            // The metric counts every RECENT push, whether or not a message was obtained.
            metrics.incrementMetricCounter("notification.voicemail")
            if (messageResponse != null) {
              createVoicemailNotificationData(messageResponse)
              return true
            }

            // When no message was obtained, control falls through to return false below.
            val isDataSaverOn = connectivity.isDataSaverModeOn()
            Timber.tag("PushNotificationWorker").d("Could not bring new voicemail from remote. Will refresh again when app resumes.", "isDataSaverModeOn" bool isDataSaverOn)
          } else {
            val statusSeen =
              pushNotificationData.nmsEventList?.nmsEvent?.firstOrNull()?.changedObject?.message?.status
            Timber.tag("PushNotificationWorker")
              .d("PNS Data statusSeen=$statusSeen")

            // Unlike the RECENT check, this comparison is case-sensitive, against the uppercased
            // display name of SEEN.
            if (statusSeen == Flag.SEEN.displayName.uppercase(Locale.ROOT)) {
              var messageResponse = dataRepository.getMessageByRemotedId(objectId)
              if (messageResponse != null) {
                // Only a message already stored locally is marked read, and an unknown one is not
                // fetched.
                messageResponse.flag = Flags.Read.value
                dataRepository.updateMessage(messageResponse)
              }
            }
            // Runs for every non-RECENT change, seen or not. Only an objectId that is a decimal
            // integer maps to a notification id.
            objectId.toIntOrNull()?.let {
              NotificationUtil(context).cancelVMNotification(it, "PNS_SUBTYPE_VVM")
            }
          }
        } else {
          Timber.tag("PushNotificationWorker")
            .d("PNS Data deletedObject", "statusDeleted" string statusDeleted)
          // Failures during the local delete are logged and swallowed, and the branch still
          // returns true.
          try {
            dataRepository.getMessageByRemotedId(objectId)?.also {
              Timber.tag("PushNotificationWorker")
                .d("PNS Data delete Local Message","message.id" long it.id)
              voicemailsManager.deleteLocalMessageById(it.id, it.audioLocalFile)
            }
          } catch (e: Exception) {
            Timber.tag("PushNotificationWorker")
              .e("Error trying to delete local voicemail.", "Exception" exception e)
          }
          return true
        }
        return false
      } else {
        Timber.tag("PushNotificationWorker").i("PNS Data: resourceURL is null.")
        return false
      }
    }

    /**
     * Builds and posts the new-voicemail notification. The contact lookup runs only for a
     * non-empty number. The badge comes from the unread count, and the id comes from messageId
     * when it is an integer.
     */
    private suspend fun createVoicemailNotificationData(voicemail: Message) {
      Timber.tag("VVMFirebaseMessagingHandler").d("New Voicemail", "returnnumber" type voicemail.from)
      val hasContactPermission = PermissionsUtil.checkContactsPermission(context)
      Timber.tag("VVMFirebaseMessagingHandler").d("createVoicemailNotificationData", "VoicemailType.objectid" type voicemail.messageId)
      val from = voicemail.from
      val fromMsisdn = MSISDN(from)
      // An empty contact number skips the cache lookup, so name, id and photo stay null.
      val contactData = if (fromMsisdn.isEmptyContactNumber) {
        null
      } else {
        val cleanedMsisdn = ContactsCache.getCleanMsisdn(fromMsisdn.withoutPrefix())
        CacheOperations.getContact(context, cleanedMsisdn, hasContactPermission)
      }
      val contactId = contactData?.contactId
      val contactName = contactData?.contactName
      val photoUri = contactData?.contactUri
      val notificationUtil = NotificationUtil(context)
      val voicemailCount = voicemailsManager.getUnreadMessagesCount().toInt()
      val badgeNumber = notificationUtil.getBadgeNumber(voicemailCount)
      // For example, messageId "123" gives id 123. A non-numeric id takes the counter's current
      // value, which is 0 the first time, and then advances the counter. Only integer ids match
      // the cancellation done for non-RECENT changes.
      val messageId = voicemail.messageId.toIntOrNull() ?: notificationAlternativeId++
      val transcription = voicemail.transcription
      val duration = MessageUtils.convertDurationInSecondsToString(voicemail.duration)
      //Check if the contact has an existing avatar, set the avatar or set the default avatar else.
      val contactIcon =
        GlideContactModel(context, contactId, contactName, photoUri, hasContactPermission)
          .getBitmapOrDefault(
            context,
            100,
            R.drawable.ic_avatar_generic_100,
            RequestOptions().circleCrop()
          )

      val data = NotificationModel(
        id = messageId,
        msisdn = fromMsisdn,
        contactName = contactName,
        description = transcription,
        duration = duration,
        contactIcon = contactIcon,
        badgeNumber = badgeNumber
      )
      Timber.tag("VVMFirebaseMessagingHandler").d("NotificationModel=" + data)
      notificationUtil.voicemailNotificationBuilder(data)
    }

    /**
     * Posts the PIN-change notification for the stored carrier only when the first event carries a
     * non-blank PIN. The PIN value itself is used only for that check.
     */
    private suspend fun handlePinNotification(pushNotificationData: PushNotificationData) {
      val carrier = preferences.carrier.first()
      val message =
        pushNotificationData.nmsEventList?.nmsEvent?.get(0)?.notifyObject?.message
      val pin = message?.pin ?: ""
      Timber.tag("PushNotificationWorker")
        .d("VVMP PNS received.", "PIN Change" bool pin.isNotBlank())
      if (pin.isNotBlank()) {
        metrics.incrementMetricCounter("notification.pin")
        NotificationUtil(context).pinChangeNotificationBuilder(carrier)
      }
    }

    /**
     * Works only on the first NMS event. A changed object and a deleted object are each handled,
     * so an event carrying both runs both paths.
     */
    private suspend fun handleGreetingNotification(
      pushNotificationData: PushNotificationData,
      dataRepository: DataRepository
    ) {
      metrics.incrementMetricCounter("notification.greeting")
      val nmsEventList = pushNotificationData.nmsEventList
      val nmsEvent = nmsEventList?.nmsEvent?.getOrNull(0)
      // Without an event, it only logs and returns, after the greeting metric has already been
      // counted.
      if (nmsEvent == null) {
        Timber.tag("PushNotificationWorker").d("Greetings PNS response received")
        return
      }
      //CHANGE OBJECT
      val changedObject = nmsEvent.changedObject
      if (changedObject != null) {
        val flags = changedObject.flags
        if (flags != null && flags.flag.isNotEmpty()) {
          val unparsedFlag = flags.flag[0]
          // Keep only the letters and dashes of the flag
          val parsedFlag = unparsedFlag.replace("[^A-Za-z-]*".toRegex(), "")
          // Checks GREETING_ON first, then SEEN, and only then looks the name up with
          // fromFlagName, which may return null.
          var flag: Flag? = Flag.GREETING_ON
          if (!parsedFlag.equals(flag?.displayName, true)) {
            flag = Flag.SEEN
            if (!parsedFlag.equals(flag?.displayName, true)) {
              flag = Flag.fromFlagName(parsedFlag)
            }
          }
          // When the flag is confirmed for this object, the greeting is marked modified. A sync is
          // triggered if it was modified but is still missing locally.
          if (greetingsManager.verifyGreetingFlag(flag, nmsEvent.getObjectIdFromChangedObject()) == true) {
            nmsEvent.getObjectIdFromChangedObject()?.let {
              val modifyGreeting = greetingsManager.modifyChangedGreeting(it)
              if (modifyGreeting == true) {
                val greeting = greetingsManager.getGreetingByObjectId(it)
                if (greeting == null) {
                  greetingsManager.doTriggerGreetingsSync()
                }
              }
            }
          } else {
            nmsEvent.getObjectIdFromChangedObject()?.let {
              val greetingFromDB: Greetings? =
                dataRepository.getGreetingByRemoteId(it)
              // Otherwise, a greeting already stored locally becomes the default only when the
              // flag is GREETING_ON.
              if (greetingFromDB != null && flag == Flag.GREETING_ON) {
                greetingsManager.makeGreetingDefault(greetingFromDB)
              }
            }
          }
        } else {
          // A change without flags marks a known greeting as changed and triggers a sync for an
          // unknown one.
          nmsEvent.getObjectIdFromChangedObject()?.let {
            val greetingById: Greetings? =
              dataRepository.getGreetingByRemoteId(it)
            if (greetingById != null) {
              greetingsManager.setChangedGreetingId(it)
            } else {
              greetingsManager.doTriggerGreetingsSync()
            }
          }
        }
      }
      if (nmsEvent.deletedObject != null) {
        nmsEvent.getObjectIdFromDeletedObject()?.let {
          greetingsManager.deleteLocalGreetingByObjectId(it)
        }
      }
      Timber.tag("PushNotificationWorker").d("Greetings PNS response received")
    }

    /**
     * A missing "push-message" entry turns into the string "null", which Gson parses to null, so
     * the message is rejected. A valid message needs pnsType "VM" or "ENA" and a non-null subtype.
     */
    fun isValidVVMDataMessage(remoteMessage: RemoteMessage): Boolean {
      val dataMap: Map<String, String> = remoteMessage.data
      val push: String = dataMap["push-message"].toString()
      val pushNotificationData = Gson().fromJson(
        push,
        PushNotificationData::class.java
      )
      val isPushMessage = pushNotificationData?.let {
        if (it.pnsType == "VM" || it.pnsType == "ENA") {
          it.pnsSubtype != null
        } else {
          false
        }
      } ?: run {
        Timber.tag("VVMFirebaseMessagingHandler").d("Invalid sender or dody since PNS data is null.")
        false
      }
      Timber.tag("VVMFirebaseMessagingHandler").d("Remote message format.", "isValid" bool isPushMessage)
      return isPushMessage
    }

}
