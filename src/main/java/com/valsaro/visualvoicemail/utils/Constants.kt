/*
 * Holds the app's fixed values in one singleton: build flavor names and flavor sets, error and
 * status codes, metric names, notification id bases, folder and file names, date patterns, limits
 * and database names. Callers read these values directly. Const vals are inlined into each caller
 * at compile time, so a changed value reaches only recompiled code. The sets, MEGABYTE, FORMATTER
 * and the customer type numbers are plain vals, built once when the object first loads. The flavor
 * sets, AUTHENTICATION_ERROR_CODES and METRICS_WHITELIST are meant for membership checks rather
 * than single comparisons.
 */
package com.valsaro.visualvoicemail.utils

import java.time.format.DateTimeFormatter
import kotlin.math.pow

/**
 * A Kotlin object has one instance, created on first access, so every non-const val below is
 * computed once and then shared by all callers.
 */
object Constants {

  const val IS_VM_PLAYING = "isVoiceMailPLaying"

  /** Build Flavour */
  const val BUILD_TMOBILE = "tmobile"
  const val BUILD_STAGING = "staging"
  const val BUILD_LAB = "tmobileLab"
  const val BUILD_TMOBILE_DAAS_STAGING = "tmobileDaasStaging"
  const val BUILD_METROPCS = "metropcs"
  const val BUILD_METROPCS_STAGING = "metropcsStaging"
  const val BUILD_MVNO = "mvno"
  const val BUILD_MVNO_STAGING = "mvnoStaging"
  const val BUILD_ADAPT = "ADAPT"
  /**
   * Membership here is an exact, case-sensitive string match, so a flavor name must equal an entry
   * character for character.
   */
  val SES_MOCK_FLAVORS =
    setOf("tmobileMockSES", "metroMockSES", "mvnoMockSES")
  /**
   * METRO_FLAVORS and MVNO_FLAVORS each pair one mock flavor from SES_MOCK_FLAVORS with a real
   * flavor constant, so a mock build and its real build answer a membership test alike.
   */
  val METRO_FLAVORS =
    setOf("metroMockSES", BUILD_METROPCS)
  val MVNO_FLAVORS =
    setOf("mvnoMockSES", BUILD_MVNO)
  val IS_MVNO_USER: Boolean
    get() = BUILD_MVNO in MVNO_FLAVORS
  /**
   * Shares its host with AUTHENTICATION_PRODUCTION_BASE_URL and adds a path, so changing one host
   * without the other leaves the two pointing at different servers.
   */
  const val AUTHENTICATION_URL = "https://eas3.msg.t-mobile.com/generic_devices"
  const val AUDIO = "audio"
  const val VVM = "vvm"
  const val DATE_PATTERN = "dd/MM/yyyy"
  /**
   * The quoted 'Z' is a literal character, not a zone field, so SimpleDateFormat reads such text
   * in its own default time zone (see getLegacyDateDifference).
   */
  const val DATETIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
  const val AUTHENTICATION_INTERNAL_ERROR = 800
  const val AUTHENTICATION_NO_INTERNET = 1900
  const val AUTHENTICATION_NO_MOBILE_DATA = 1950
  const val AUTHENTICATION_TURN_OFF_WIFI = 1951
  /**
   * Kept as a set, so a code repeated in this list is stored once and order carries no meaning.
   */
  val AUTHENTICATION_ERROR_CODES =
    setOf(1004, 1005, 1007, 1010, 1011, 1020, 1111)
  const val ACTIVATE_OOBE_CODE = "activate"
  const val ACTIVATE_PIN_SELF_ERROR = 1
  const val ACTIVATE_PIN_CALL_ERROR = 2
  const val DEFAULT_AUDIO_MIME_TYPE = "audio/amr"
  /**
   * The literal is above the Int maximum of 2,147,483,647, so Kotlin types it as Long.
   * 2,629,743,000 ms divided by 86,400,000 ms per day is about 30.44 days, which
   * getEpochFromTimestamp adds to the current time as its fallback.
   */
  const val ONE_MONTH_EPOCH = 2_629_743_000 // 1 month in millis
  const val DEVICE_TYPE_HANDHELD = 0
  const val OS_TYPE_ANDROID = 0
  const val BASIC_NPAH_ACC_METRICS = "account.basic.npah"
  const val BASIC_PAH_ACC_METRICS = "account.basic.pah"
  const val PREMIUM_NPAH_ACC_METRICS = "account.premium.npah"
  const val PREMIUM_PAH_ACC_METRICS = "account.premium.pah"
  const val TRIAL_NPAH_ACC_METRICS = "account.trial.npah"
  const val TRIAL_PAH_ACC_METRICS = "account.trial.pah"
  const val PREPAID_ACC_METRICS = "account.prepaid"
  const val SUSPENDED_ACC_METRICS = "account.suspended"
  const val VM_PIN_RESET_URI = "tel:%23793%23"
  const val RECORD_GREETING = "RecordInProgress"
  const val VM_VOICEMAIL_URI = "tel:123"
  const val TEST_MSISDN_FOR_GREETINGS = "tel:+14255551212"

  const val NAV_MSG_ID_ARG = "notificationMessageId"
  const val NAV_MSG_ACTION_ARG = "notificationMessageAction"

  const val METHOD_GET_MSISDN = "getMSISDN"
  const val METHOD_MANAGE_SERVICE = "manageService"
  const val METHOD_MANAGE_PUSHTOKEN = "managePushToken"
  const val METHOD_THREE_GPP_AUTHENTICATION = "3gppAuthentication"

  const val FEATURE_CODE_MVNO = "NCVTT"
  const val FEATURE_CODE_CMGR = "CMGR"
  const val FEATURE_CODE_VMT = "VMT"
  const val FEATURE_CODE_CMGR_VMT = "CMGR_VMT"

  const val OPERATION_PROVISION = 0
  const val OPERATION_INSTANCE_TOKEN = 5
  const val RECYCLER_ADAPTER_START_POSITION = 0

  const val MAX_RETRIES = 1
  const val MIN_REPEAT_INTERVAL = 15L
  const val WAIT_FOR_MOBILE_CONNECTION_REPEAT = 10
  const val WAIT_FOR_MOBILE_CONNECTION_SLEEP = 1000

  const val MAX_VOICEMAILS = 45

  const val MAX_QUOTA = 100

  const val COUNT_DOWN_THRESHOLD = 7
  const val SECONDS_PER_MINUTE = 60
  const val MAX_COUNT_DOWN_THRESHOLD = 270

  /**
   * A Double, so a percentage such as 99.4 compares against it without integer truncation.
   */
  const val STORAGE_THRESHOLD = 99.0

  const val DISK_STORAGE_BASE = 1024

  /** Maximum Blob string length */
  const val MAX_ROOM_BLOB_STRING = 1_000_000

  /**
   * Alpha runs from 0 to 255, where 255 is fully opaque, so 130 leaves a disabled icon at about
   * 51% opacity (130/255).
   */
  const val ICON_ALPHA_DISABLED = 130

  const val ICON_ALPHA_ENABLED = 255

  const val PNS_SUBTYPE_VVG = "PNS_SUBTYPE_VVG"
  const val PNS_SUBTYPE_VVM = "PNS_SUBTYPE_VVM"
  const val PNS_SUBTYPE_VVMP = "PNS_SUBTYPE_VVMP"

  const val AUTHENTICATION_OOBE_CODE = "authentication"
  const val ACTIVATE_UNKNOWN_ERROR_CODE = "unknownErr"

  /** Authentication Error Codes */
  const val AUTH_ACTIVATE_INVALID_ERROR = 700
  const val AUTH_ACTIVATE_ACCOUNT_ERROR = 1700
  const val AUTH_ACTIVATE_SERVER_ERROR = 1800

  /** Base Url for Authentication API calls */
  const val AUTHENTICATION_STAGE1_BASE_URL = "https://easstg1-2.msg.t-mobile.com"
  const val AUTHENTICATION_PRODUCTION_BASE_URL = "https://eas3.msg.t-mobile.com"

  /** SIT Error Codes */
  const val ERROR_SIT_INVALID = 401
  const val ERROR_SIT_MSISDN_MISMATCH = 403
  const val ERROR_SIT_UNKNOWN = 404
  /**
   * The text form of a 404 status, for matching inside message strings, while ERROR_SIT_UNKNOWN
   * holds the same status as a number.
   */
  const val ERROR_404_UNKNOWN = "Status code: 404"
  const val ERROR_GENERAL_CLIENT = 400

  /** Text MimeType Constants */
  const val AMR = "amr"
  const val TXT = "txt"
  /**
   * Same value as VVM_VOICEMAILS_FOLDER. The slash-wrapped form can be joined into a path string,
   * while the bare form on the next line is a single folder name.
   */
  const val VVM_EXPORT_FILE_PATH = "/Voicemails/"
  const val VVM_EXPORT_FILE_PATH_Q_ABOVE = "Voicemails"
  const val TEMP_SHARING_FOLDER = "sharing"
  const val MP3 = "mp3"
  const val MPEG = "mpeg"
  const val PLAIN = "plain"

  /** Firebase Metrics Constants */
  const val VVM_GREETINGS_FOLDER = "/Greetings/"
  const val VVM_VOICEMAILS_FOLDER = "/Voicemails/"
  const val TEMP_AUDIO_PLAY_NAME = "VVM_TEMP_AUDIO_PLAY"
  const val TEMP_PLAYER_FOLDER = "player"
  const val SPRINT_CUSTOMER_CARE = "18882114727"
  const val T_MOBILE_CUSTOMER_CARE = "611"
  const val DEFAULT_CUSTOMER_CARE = "18009378997"
  const val EMAIL = "email"
  const val TEXT = "text"
  const val SMS = "sms"
  const val NONE = "None"
  /**
   * Entries are matched exactly and case-sensitively, so "vvm.oobe.Finished" differs from a
   * lowercase spelling. The trailing entries prefix "vvm." to the account constants above, so
   * BASIC_NPAH_ACC_METRICS yields "vvm.account.basic.npah", and renaming one of those constants
   * also changes the allowed metric name.
   */
  val METRICS_WHITELIST =
    setOf(
      "vvm.activation.akaErrors",
      "vvm.activation.fastAka.completed",
      "vvm.activation.finished.timeElapsed",
      "vvm.activation.fullAka.completed",
      "vvm.activation.ip.completed",
      "vvm.activation.ipError",
      "vvm.activation.pin.error",
      "vvm.activation.sim.notReady",
      "vvm.app.usage",
      "vvm.audio.play",
      "vvm.audio.notSaved",
      "vvm.bundle.downgrade.error",
      "vvm.bundle.downgrade.success",
      "vvm.bundle.upgrade.error",
      "vvm.bundle.upgrade.success",
      "vvm.call.counter",
      "vvm.datasavermode.on",
      "vvm.features.supported.fetch.error",
      "vvm.features.supported.fetch.npah.success",
      "vvm.features.supported.fetch.success",
      "vvm.greetings.deleted",
      "vvm.greetings.name.selected",
      "vvm.greetings.total",
      "vvm.greetings.sync",
      "vvm.internet.connection.error",
      "vvm.language.switch",
      "vvm.message.delete.error",
      "vvm.message.delete.multiple.error",
      "vvm.messages.deleted",
      "vvm.messages.export.click",
      "vvm.messages.export.count",
      "vvm.messages.export.timeElapsed",
      "vvm.messages.import.count",
      "vvm.messages.loaded",
      "vvm.messages.manualRefresh",
      "vvm.messages.refresh.failed",
      "vvm.messages.unread",
      "vvm.msisdn.saved.error",
      "vvm.notification.voicemail",
      "vvm.notification.pin",
      "vvm.notification.greeting",
      "vvm.notification.call",
      "vvm.notification.listen",
      "vvm.notification.click",
      "vvm.oobe.Finished",
      "vvm.oobe.SecondRun",
      "vvm.pin.change.error",
      "vvm." + "pin.change.success",
      "vvm.pin.verify.error",
      "vvm.pin.verify.success",
      "vvm.profile.fetch.error",
      "vvm.sendMessage.counter",
      "vvm.transcript.loaded",
      "vvm.v2t.update.error",
      "vvm.v2t.update.success",
      "vvm.voicemail.access.counter",
      "vvm.translations.ondemand",
      "vvm.translations.ondemand.error",
      "vvm.translations.auto",
      "vvm.translations.auto.error",
      "vvm.translations.retranscribe",
      "vvm.translations.retranscribe.error",
      "vvm." + BASIC_NPAH_ACC_METRICS,
      "vvm." + BASIC_PAH_ACC_METRICS,
      "vvm." + PREMIUM_PAH_ACC_METRICS,
      "vvm." + PREMIUM_NPAH_ACC_METRICS,
      "vvm." + PREPAID_ACC_METRICS,
      "vvm." + SUSPENDED_ACC_METRICS,
      "vvm." + TRIAL_NPAH_ACC_METRICS,
      "vvm." + TRIAL_PAH_ACC_METRICS
    )

  /** Firebase Constants */
  const val SIM_SWAP_NEW_ACCOUNT = "SIM_SWAP_NEW_ACCOUNT"

  /** Database Constants */
  const val IMSI_DOMAIN = "nai." + "epc." + "mnc260" + ".mcc310.3gppnetwork.org"
  const val NOT_APPLICABLE_MSISDN = "N/A"
  const val UNKNOWN = "UNKNOWN"
  const val LOCAL = "LOCAL"
  const val EMPTY_STRING = ""
  const val NEW_LINE = "\n"
  const val PERSONAL_GREETING_SAVED = "Personal_Greeting_Saved"
  const val NAME_GREETING_SAVED = "Name_Greeting_Saved"

  /** Greeting Constants */
  const val VVM_PERSONAL_GREETING_ALLOWED_LENGTH = 180
  const val VVM_NAME_GREETING_ALLOWED_LENGTH = 10
  const val DEFAULT_GREETING_NAME = "Greeting"
  const val MAX_GREETINGS = 8

  /** Greeting Delete Status Constants */
  const val GREETING_DELETE_PENDING_DEFAULT = 0
  const val GREETING_DELETE_PENDING_PROGRESS = 1
  const val GREETING_DELETE_PENDING_WAITING = 2

  /** Onboarding Constant */
  const val PREPAID_USERS_COS = "350"
  const val DEFAULT_DATABASENAME = "vvm_database"

  /** Dashboard Constants */
  const val BOTTOM_SHEET_COLAPSED = 0
  const val BOTTOM_SHEET_HEIGHT = 168.0f
  const val CONTACT_PERMISSION_FIRST_INTERVAL = 3
  const val CONTACT_PERMISSION_SECOND_INTERVAL = 15

  /** Kafka DB Constants */
  const val DEFAULT_KAFKA_DB_NAME = "vvm_kafka_db"
  const val KAFKA_DB_VERSION = 3
  const val DEFAULT_METRICS_DB_NAME = "vvm_metrics_db"
  /**
   * In bytes this limit is 200 × MEGABYTE, which is 209,715,200.
   */
  const val MAX_METRICS_DB_SIZE_IN_MB = 200
  /** Notification Constants */
  const val NOTIFICATION_BASE_ID = 1_000_000
  const val PIN_CHANGE_BASE_ID = 2_000_000
  const val NOTIFICATION_BASE_OPEN_ID = 1_100_000
  const val NOTIFICATION_BASE_LISTEN_ID = 1_200_000
  const val NOTIFICATION_BASE_CALL_ID = 1_300_000
  const val MANUAL_REFRESH_KEY = "isManualRefresh"
  /**
   * Same value as METRO_PCS in the customer care group below.
   */
  const val METRO_CUSTOMER_TYPE = 3
  /**
   * Not const because pow is a function call, so it is computed at object load as 1024² =
   * 1,048,576 bytes, which is DISK_STORAGE_BASE squared.
   */
  val MEGABYTE = 1024.0.pow(2.0).toLong()
  const val DEFAULT_DB_VERSION = 40
  const val METRICS_DB_VERSION = 2
  private const val DELTA_SYNC_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
  /**
   * DateTimeFormatter is immutable and thread-safe, so one shared instance can serve all callers,
   * unlike SimpleDateFormat. Its pattern has no milliseconds and only a literal 'Z', so formatting
   * a bare Instant needs a zone attached first.
   */
  val FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern(DELTA_SYNC_DATE_FORMAT)

  const val DELETE_STATUS_FROM_PNS = "DELETED"

  /** Customer Care Constants */
  val PREPAID = 2
  /**
   * These customer type numbers are compared against UserStatus.customerType in CustomerTypeUtil.
   * They are plain vals rather than const, so each read goes through the object.
   */
  val POSTPAID = 1
  val SPRINTXP = 1100
  val METRO_PCS = 3
  val MVNO = 0

  const val VVM_SERVICE = "vvm"
  const val TIME_ZONE = "GMT"
}
