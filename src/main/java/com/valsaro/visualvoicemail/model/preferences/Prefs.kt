/*
 * Keeps the app's small persistent settings in one Preferences DataStore file. Each stored value
 * is exposed as a Flow, and each write goes through a suspend setter. Every read property is built
 * by getValueFlow, which narrows the store's whole snapshot to one key and substitutes a default
 * when the key is unset or the file cannot be read. Object values are stored as Gson JSON strings
 * and decoded on the way out, and enums are stored by constant name. Each setter runs its own edit
 * transaction on a single key, so writes made through different setters are never grouped
 * atomically.
 */
package com.valsaro.visualvoicemail.model.preferences

import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.account.model.UserStatus
import com.valsaro.visualvoicemail.api.model.MSISDN
import com.valsaro.visualvoicemail.api.model.VMProfileBody
import com.valsaro.visualvoicemail.model.AuthenticationType
import com.valsaro.visualvoicemail.utils.LanguageInAppEnum
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import java.io.IOException

@OpenForTesting
class Prefs(context: Context) {

    companion object {
        /**
         * The preferencesDataStore delegate lives in the companion, so one DataStore object is
         * kept per process for this file name. The library runs the migrations returned by
         * dataStoreMigrations before the first read or write is served.
         */
        private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = PREFS_FILENAME, produceMigrations = ::dataStoreMigrations)
        private const val PREFS_FILENAME = "com.elvalin.service.vvm.prefs"

        /**
         * The string passed to each key factory is the name stored on disk, not the Kotlin
         * property name. Changing that string leaves the old value unread, and the getter then
         * falls back to its default. Each key also fixes the stored type, so one name must not be
         * reused with another key type.
         */
        internal val AKA_TOKEN = stringPreferencesKey("AKA_TOKEN")
        internal val SIT_TOKEN = stringPreferencesKey("SIT_TOKEN")
        internal val DAT_TOKEN = stringPreferencesKey("DAT_TOKEN")
        internal val VVM_SERVICE_PROFILE = stringPreferencesKey("VVM_SERVICE_PROFILE")
        internal val USER_ACCOUNT_STATUS_DATA = stringPreferencesKey("USER_ACCOUNT_STATUS_DATA")

        internal val FCM_PUSH_TOKEN = stringPreferencesKey("FCM_PUSH_TOKEN")
        internal val DEVICE_ID = stringPreferencesKey("DEVICE_ID")
        internal val HASHED_DEVICE_ID = stringPreferencesKey("HASHED_DEVICE_ID")
        internal val MSISDN = stringPreferencesKey("MSISDN")
        internal val SIM_SERIAL_NUMBER = stringPreferencesKey("SIM_SERIAL_NUMBER")
        internal val CURRENT_SIM_SERIAL_NUMBER = stringPreferencesKey("CURRENT_SIM_SERIAL_NUMBER")
        internal val CURRENT_SIM_MSISDN = stringPreferencesKey("CURRENT_SIM_MSISDN")
        internal val USER_TYPE = stringPreferencesKey("USER_TYPE")
        internal val SIT_EXPIRY_TIME = longPreferencesKey("SIT_EXPIRY_TIME")

        internal val AUTH_TYPE = stringPreferencesKey("AUTH_TYPE")
        internal val VM_PIN_SETUP_FAILED_FLOW = intPreferencesKey("VM_PIN_SETUP_FAILED_FLOW")
        internal val LANGUAGE_IN_APP_SELECTED = stringPreferencesKey("LANGUAGE_IN_APP_SELECTED")
        internal val CONTACTS_DENIED_ONCE = booleanPreferencesKey("CONTACTS_DENIED_ONCE")
        internal val CONTACTS_DISMISS_ONCE = booleanPreferencesKey("CONTACTS_DISMISS_ONCE")
        internal val CONTACTS_DONT_SHOW_AGAIN_ONCE = booleanPreferencesKey("CONTACTS_DONT_SHOW_AGAIN_ONCE")
        internal val CONTACTS_INTERVAL_START_DATE = stringPreferencesKey("CONTACTS_INTERVAL_START_DATE")
        internal val INSTALL_DATE = stringPreferencesKey("INSTALL_DATE")
        internal val TRANSCRIPT_BANNER_DATE = stringPreferencesKey("TRANSCRIPT_BANNER_DATE")
        internal val TRIAL_EXPIRY_DATE = stringPreferencesKey("TRIAL_EXPIRY_DATE")
        /**
         * The stored name is "KAFKA_LOG_LEVEL" even though the property is LOG_LEVEL, and both
         * logLevel and setLogLevel go through this constant.
         */
        internal val LOG_LEVEL = intPreferencesKey("KAFKA_LOG_LEVEL")
        internal val VERSION_NAME = stringPreferencesKey("VERSION_NAME")
        internal val ECI_ENABLED = booleanPreferencesKey("ECI_ENABLED")
        internal val USER_SUBSCRIPTION = intPreferencesKey("USER_SUBSCRIPTION")
        internal val OOBE_DONE = booleanPreferencesKey("OOBE_DONE")
        internal val ACTIVATION_DONE = booleanPreferencesKey("ACTIVATION_DONE")
        internal val DEFAULT_METRIC_TAGS = stringPreferencesKey("DEFAULT_METRIC_TAGS")
        internal val CARRIER = stringPreferencesKey("CARRIER")
        internal val FIRST_TIME_PUSH_REGISTER =
            booleanPreferencesKey("FIRST_TIME_PUSH_REGISTER")
        internal val LAUNCH_COUNT = intPreferencesKey("LAUNCH_COUNT")
        /**
         * LAUNCH_FIRST and LAUNCH_SECOND hold the contacts dialog flags read by
         * contactsShowEnhancedDialog and contactsShowFinalEnhancedDialog. Any other code that uses
         * these names is touching the same entries.
         */
        internal val LAUNCH_FIRST = booleanPreferencesKey("LAUNCH_FIRST")
        internal val LAUNCH_SECOND = booleanPreferencesKey("LAUNCH_SECOND")
        internal val TRIAL_END_DATE = longPreferencesKey("TRIAL_END_DATE")
        internal val BANNER_VISIBILITY_TIME = stringPreferencesKey("BANNER_VISIBILITY_TIME")
        internal val TRANSCRIPT_BANNER_STATE = stringPreferencesKey("TRANSCRIPT_BANNER_STATE")
        internal val TRANSCRIPT_BANNER_LANGUAGE_SELECTED = booleanPreferencesKey("TRANSCRIPT_BANNER_LANGUAGE_SELECTED")
        internal val METRICS_ACCOUNT_TYPE_LOG_DATE = stringPreferencesKey("METRICS_ACCOUNT_TYPE_LOG_DATE")
        internal val TRIAL_BANNER_DISMISS_COUNT = intPreferencesKey("TRIAL_BANNER_DISMISS_COUNT")
        internal val IS_TRAIL_FEATURE_AVAILABLE = booleanPreferencesKey("IS_TRAIL_FEATURE_AVAILABLE")
    }

    private val dataStore = context.dataStore

    /**
     * With no stored value the default "{}" decodes to a UserStatus with Gson's field defaults.
     * The elvis fallback covers inputs for which Gson returns null, such as an empty or
     * whitespace-only string. Malformed JSON throws from the map step, which sits after
     * getValueFlow's catch, so that exception reaches the collector.
     */
    val userAccountStatusFlow: Flow<UserStatus> =
        getValueFlow(dataStore, USER_ACCOUNT_STATUS_DATA, "{}")
            .map { json -> Gson().fromJson(json, UserStatus::class.java) ?: UserStatus() }

    /**
     * This reads the same entry as userAccountStatusFlow, but with an empty default, so callers
     * can tell "never stored" ("") apart from a stored object.
     */
    val userAccountStatusJsonStr: Flow<String> =
        getValueFlow(dataStore, USER_ACCOUNT_STATUS_DATA, "")
    val metricsAccTypeLogDate: Flow<String> =
        getValueFlow(dataStore, METRICS_ACCOUNT_TYPE_LOG_DATE, "")

    /**
     * The default here is "", which Gson decodes to null, so an unset entry yields a fresh
     * TranscriptBannerState() through the elvis branch. Because this property is a var,
     * reassigning it replaces the flow for later collectors only; the stored value is not changed.
     */
    var transcriptBannerState: Flow<TranscriptBannerState> =
        getValueFlow(dataStore, TRANSCRIPT_BANNER_STATE, "")
            .map { json -> Gson().fromJson(json, TranscriptBannerState::class.java) ?: TranscriptBannerState() }
    val transcriptBannerTargetDisplayedDate: Flow<String> =
        getValueFlow(dataStore, TRANSCRIPT_BANNER_DATE, "")
    /**
     * Unset resolves to android.util.Log.INFO, whose value is 4.
     */
    val logLevel: Flow<Int> = getValueFlow(dataStore, LOG_LEVEL, Log.INFO)
    val versionName: Flow<String> = getValueFlow(dataStore, VERSION_NAME, "")
    /**
     * The default is a string resource id, so an unset subscription yields
     * R.string.accountUnavailableType's id rather than a stored subscription code.
     */
    val userSubscription: Flow<Int> =
        getValueFlow(dataStore, USER_SUBSCRIPTION, R.string.accountUnavailableType)
    val userType: Flow<String> = getValueFlow(dataStore, USER_TYPE, "")
    val oobeDone: Flow<Boolean> = getValueFlow(dataStore, OOBE_DONE, false)
    val activationDone: Flow<Boolean> = getValueFlow(dataStore, ACTIVATION_DONE, false)
    /**
     * All three tokens read "" when absent, so an empty string is the only "no token" signal these
     * flows give.
     */
    val akaToken: Flow<String> = getValueFlow(dataStore, AKA_TOKEN, "")
    val sitToken: Flow<String> = getValueFlow(dataStore, SIT_TOKEN, "")
    val datToken: Flow<String> = getValueFlow(dataStore, DAT_TOKEN, "")
    /**
     * This uses the same "{}" default and null fallback as userAccountStatusFlow, and Gson parse
     * errors surface in the collector in the same way. storedVVMServiceProfileStr below reads the
     * same key with an empty default.
     */
    val storedVVMServiceProfile: Flow<VMProfileBody> =
        getValueFlow(dataStore, VVM_SERVICE_PROFILE, "{}")
            .map { json -> Gson().fromJson(json, VMProfileBody::class.java) ?: VMProfileBody() }
    val storedVVMServiceProfileStr: Flow<String> = getValueFlow(dataStore, VVM_SERVICE_PROFILE, "")
    val installDate: Flow<String> = getValueFlow(dataStore, INSTALL_DATE, "")
    val trialExpiryDate: Flow<String> = getValueFlow(dataStore, TRIAL_EXPIRY_DATE, "")
    val fcmToken: Flow<String> = getValueFlow(dataStore, FCM_PUSH_TOKEN, "")

    val deviceId: Flow<String> = getValueFlow(dataStore, DEVICE_ID, "")
    val hashedDeviceId: Flow<String> = getValueFlow(dataStore, HASHED_DEVICE_ID, "")
    /**
     * Inside Prefs the simple name MSISDN resolves to the companion key, so the model class is
     * written fully qualified. An unset entry ("") decodes to null and becomes MSISDN("").
     */
    val msisdn: Flow<MSISDN> = getValueFlow(dataStore, MSISDN, "")
        .map { json -> Gson().fromJson(json, com.valsaro.visualvoicemail.api.model.MSISDN::class.java) ?: com.valsaro.visualvoicemail.api.model.MSISDN("") }
    val simSerialNumber: Flow<String> = getValueFlow(dataStore, SIM_SERIAL_NUMBER, "")
    val currentSimSerial: Flow<String> = getValueFlow(dataStore, CURRENT_SIM_SERIAL_NUMBER, "")
    /**
     * This is decoded like msisdn but from a separate key, so the stored and current SIM numbers
     * can differ until the caller copies one into the other.
     */
    val currentSimMsisdn: Flow<MSISDN> =
        getValueFlow(dataStore, CURRENT_SIM_MSISDN, "")
            .map { json -> Gson().fromJson(json, com.valsaro.visualvoicemail.api.model.MSISDN::class.java) ?: com.valsaro.visualvoicemail.api.model.MSISDN("") }
    /**
     * A value of 0L means no expiry time has been stored.
     */
    val sitExpiryTime: Flow<Long> = getValueFlow(dataStore, SIT_EXPIRY_TIME, 0L)
    /**
     * valueOf throws IllegalArgumentException for a name that no AuthenticationType constant has,
     * including the default "AUTH_AKA". Renaming an enum constant therefore makes previously
     * stored values fail on read instead of falling back.
     */
    val authenticationType: Flow<AuthenticationType> =
        getValueFlow(dataStore, AUTH_TYPE, "AUTH_AKA")
            .map { name -> AuthenticationType.valueOf(name) }
    /**
     * The default is 1, not 0, so an unset entry reads as 1.
     */
    val vmPinSetupFailedFlow = getValueFlow(dataStore, VM_PIN_SETUP_FAILED_FLOW, 1)
    /**
     * The default is the name of ENGLISH, and decoding uses valueOf, so the same constant-renaming
     * rule applies as for authenticationType.
     */
    val languageInAppSelected = getValueFlow(dataStore, LANGUAGE_IN_APP_SELECTED, LanguageInAppEnum.ENGLISH.name)
        .map { name -> LanguageInAppEnum.valueOf(name) }
    val contactsDeniedOnce = getValueFlow(dataStore, CONTACTS_DENIED_ONCE, false)
    /**
     * This reads LAUNCH_FIRST, which is written by setContactsShowEnhancedDialog.
     */
    val contactsShowEnhancedDialog = getValueFlow(dataStore, LAUNCH_FIRST, false)
    val contactsLaunchDialogStartDate = getValueFlow(dataStore, CONTACTS_INTERVAL_START_DATE, "")
    /**
     * The count reads 0 until it is first stored. Incrementing it takes a read of this flow
     * followed by setContactsLaunchCount, and those two steps are not one transaction.
     */
    val contactsLaunchCount = getValueFlow(dataStore, LAUNCH_COUNT, 0)
    val contactsDismissOnce = getValueFlow(dataStore, CONTACTS_DISMISS_ONCE, false)
    /**
     * This reads LAUNCH_SECOND, which is written by setContactsShowFinalEnhancedDialog.
     */
    val contactsShowFinalEnhancedDialog = getValueFlow(dataStore, LAUNCH_SECOND, false)
    val contactsDontShowAgainOnce = getValueFlow(dataStore, CONTACTS_DONT_SHOW_AGAIN_ONCE, false)
    val isEnhancedCallerInfoEnabled = getValueFlow(dataStore, ECI_ENABLED, false)
    /**
     * The default is a single comma-separated string of key:value tags, returned as-is; this class
     * does no splitting.
     */
    val defaultMetricTags = getValueFlow(dataStore, DEFAULT_METRIC_TAGS, "env:prod,env2:mvno,influxdb_database:vmsvc")
    /**
     * This default is returned only while no carrier has been saved with setCarrier.
     */
    val carrier = getValueFlow(dataStore, CARRIER, "Example Carrier")
    val pushRegisterDone = getValueFlow(dataStore, FIRST_TIME_PUSH_REGISTER, false)
    /**
     * This is a separate long key from the string trialExpiryDate. Both can be set, and neither
     * one updates the other.
     */
    val trialEndDateInMillis = getValueFlow(dataStore, TRIAL_END_DATE, 0L)
    val bannerVisibilityTime = getValueFlow(dataStore, BANNER_VISIBILITY_TIME, "")
    /**
     * This flag is written by setTrailFeature.
     */
    val isTrailFeatureAvailable = getValueFlow(dataStore, IS_TRAIL_FEATURE_AVAILABLE, false)
    val transcriptBannerLanguageSelected = getValueFlow(dataStore, TRANSCRIPT_BANNER_LANGUAGE_SELECTED, false)
    val trialBannerDismissCount = getValueFlow(dataStore, TRIAL_BANNER_DISMISS_COUNT, 0)

    // Reads a single key, falling back to the default when it is unset or the store cannot be read.
    private fun <T> getValueFlow(
        dataStore: DataStore<Preferences>,
        key: Preferences.Key<T>, defaultValue: T,
    ): Flow<T> = dataStore.data
        .catch { exception ->
            if (exception is IOException) emit(emptyPreferences()) else throw exception
        }
        .map { preferences -> preferences[key] ?: defaultValue }

    /**
     * edit runs as an atomic read-modify-write on the whole file and suspends until the new
     * snapshot is persisted. Failures, such as an IOException on write, propagate to the caller.
     * Every setter below follows this pattern for its single key.
     */
    suspend fun setAkaToken(akaToken: String) {
        dataStore.edit { preferences ->
            preferences[AKA_TOKEN] = akaToken
        }
    }

    suspend fun setSitToken(sitToken: String) {
        dataStore.edit { preferences ->
            preferences[SIT_TOKEN] = sitToken
        }
    }

    suspend fun setDatToken(datToken: String) {
        dataStore.edit { preferences ->
            preferences[DAT_TOKEN] = datToken
        }
    }

    /**
     * The profile is stored as Gson JSON. Gson leaves out null fields by default, so on read-back
     * those fields take whatever VMProfileBody's defaults give.
     */
    suspend fun setVMProfileBody(vmProfileBody: VMProfileBody) {
        dataStore.edit { preferences ->
            preferences[VVM_SERVICE_PROFILE] = Gson().toJson(vmProfileBody)
        }
    }

    suspend fun setInstallDate(data: String) {
        dataStore.edit { preferences ->
            preferences[INSTALL_DATE] = data
        }
    }

    /**
     * The stored JSON is decoded by transcriptBannerState. An unset entry reads back as a default
     * TranscriptBannerState rather than an error.
     */
    suspend fun setTranscriptBannerState(transcriptBannerState: TranscriptBannerState) {
        dataStore.edit { preferences ->
            preferences[TRANSCRIPT_BANNER_STATE] = Gson().toJson(transcriptBannerState)
        }
    }

    suspend fun setMetricsAccTypeLogDate(date: String) {
        dataStore.edit { preferences ->
            preferences[METRICS_ACCOUNT_TYPE_LOG_DATE] = date
        }
    }

    suspend fun setTranscriptBannerTargetDisplayedDate(data: String) {
        dataStore.edit { preferences ->
            preferences[TRANSCRIPT_BANNER_DATE] = data
        }
    }

    /**
     * Both userAccountStatusFlow and userAccountStatusJsonStr emit after this write, because they
     * share the key.
     */
    suspend fun setUserAccountStatus(userStatus: UserStatus) {
        dataStore.edit { preferences ->
            preferences[USER_ACCOUNT_STATUS_DATA] = Gson().toJson(userStatus)
        }
    }

    suspend fun setTrialExpiryDate(data: String) {
        dataStore.edit { preferences ->
            preferences[TRIAL_EXPIRY_DATE] = data
        }
    }

    suspend fun setFcmToken(fcmToken: String) {
        dataStore.edit { preferences ->
            preferences[FCM_PUSH_TOKEN] = fcmToken
        }
    }

    suspend fun setDeviceId(deviceId: String) {
        dataStore.edit { preferences ->
            preferences[DEVICE_ID] = deviceId
        }
    }

    suspend fun setHashedDeviceId(hashedDeviceId: String) {
        dataStore.edit { preferences ->
            preferences[HASHED_DEVICE_ID] = hashedDeviceId
        }
    }

    /**
     * The parameter type refers to the model class, while the key inside the lambda refers to the
     * companion key of the same simple name.
     */
    suspend fun setMsisdn(msisdn: MSISDN) {
        dataStore.edit { preferences ->
            preferences[MSISDN] = Gson().toJson(msisdn)
        }
    }

    suspend fun setSimSerialNumber(simSerialNumber: String) {
        dataStore.edit { preferences ->
            preferences[SIM_SERIAL_NUMBER] = simSerialNumber
        }
    }

    suspend fun setCurrentSimSerial(currentSimSerial: String) {
        dataStore.edit { preferences ->
            preferences[CURRENT_SIM_SERIAL_NUMBER] = currentSimSerial
        }
    }

    suspend fun setCurrentSimMSISDN(currentSimMsisdn: MSISDN) {
        dataStore.edit { preferences ->
            preferences[CURRENT_SIM_MSISDN] = Gson().toJson(currentSimMsisdn)
        }
    }

    suspend fun setUserType(userType: String) {
        dataStore.edit { preferences ->
            preferences[USER_TYPE] = userType
        }
    }

    suspend fun setSitExpiryTime(sitExpiryTime: Long) {
        dataStore.edit { preferences ->
            preferences[SIT_EXPIRY_TIME] = sitExpiryTime
        }
    }

    /**
     * The enum is stored by name, so authenticationType can map it back with valueOf.
     */
    suspend fun setAuthenticationType(authenticationType: AuthenticationType) {
        dataStore.edit { preferences ->
            preferences[AUTH_TYPE] = authenticationType.name
        }
    }

    suspend fun setVmPinSetupFailedFlow(vmPinSetupFailedFlow: Int) {
        dataStore.edit { preferences ->
            preferences[VM_PIN_SETUP_FAILED_FLOW] = vmPinSetupFailedFlow
        }
    }

    /**
     * The language is stored by constant name, so it must match a LanguageInAppEnum entry when
     * read back through languageInAppSelected.
     */
    suspend fun setLanguageInAppSelected(languageInAppSelected: LanguageInAppEnum) {
        dataStore.edit { preferences ->
            preferences[LANGUAGE_IN_APP_SELECTED] = languageInAppSelected.name
        }
    }

    suspend fun setContactsDeniedOnce(flag: Boolean) {
        dataStore.edit { preferences ->
            preferences[CONTACTS_DENIED_ONCE] = flag
        }
    }

    /**
     * This writes LAUNCH_FIRST, not a key named after contacts.
     */
    suspend fun setContactsShowEnhancedDialog(flag: Boolean) {
        dataStore.edit { preferences ->
            preferences[LAUNCH_FIRST] = flag
        }
    }

    suspend fun setContactsDismissOnce(flag: Boolean) {
        dataStore.edit { preferences ->
            preferences[CONTACTS_DISMISS_ONCE] = flag
        }
    }

    /**
     * This writes LAUNCH_SECOND, which is read by contactsShowFinalEnhancedDialog.
     */
    suspend fun setContactsShowFinalEnhancedDialog(flag: Boolean) {
        dataStore.edit { preferences ->
            preferences[LAUNCH_SECOND] = flag
        }
    }

    suspend fun setContactsDontShowAgainOnce(contactsDontShowAgainOnce: Boolean) {
        dataStore.edit { preferences ->
            preferences[CONTACTS_DONT_SHOW_AGAIN_ONCE] = contactsDontShowAgainOnce
        }
    }

    suspend fun setContactsLaunchDialogStartDate(data: String) {
        dataStore.edit { preferences ->
            preferences[CONTACTS_INTERVAL_START_DATE] = data
        }
    }

    /**
     * The given count overwrites the stored value; this method does no incrementing or range
     * checking.
     */
    suspend fun setContactsLaunchCount(count: Int) {
        dataStore.edit { preferences ->
            preferences[LAUNCH_COUNT] = count
        }
    }

    /**
     * This writes IS_TRAIL_FEATURE_AVAILABLE, which is read by isTrailFeatureAvailable.
     */
    suspend fun setTrailFeature(flag: Boolean) {
        dataStore.edit { preferences ->
            preferences[IS_TRAIL_FEATURE_AVAILABLE] = flag
        }
    }

    /**
     * The value is stored under "KAFKA_LOG_LEVEL". Any int is accepted, and the only default on
     * read is Log.INFO.
     */
    suspend fun setLogLevel(logLevel: Int) {
        dataStore.edit { preferences ->
            preferences[LOG_LEVEL] = logLevel
        }
    }

    suspend fun setVersionName(versionName: String) {
        dataStore.edit { preferences ->
            preferences[VERSION_NAME] = versionName
        }
    }

    suspend fun setEnhancedCallerInfoEnabled(isEnhancedCallerInfoEnabled: Boolean) {
        dataStore.edit { preferences ->
            preferences[ECI_ENABLED] = isEnhancedCallerInfoEnabled
        }
    }

    /**
     * Whatever int is stored replaces the resource-id default that userSubscription would
     * otherwise return.
     */
    suspend fun setUserSubscription(userSubscription: Int) {
        dataStore.edit { preferences ->
            preferences[USER_SUBSCRIPTION] = userSubscription
        }
    }

    suspend fun setOobeDone(oobeDone: Boolean) {
        dataStore.edit { preferences ->
            preferences[OOBE_DONE] = oobeDone
        }
    }

    suspend fun setActivationDone(activationDone: Boolean) {
        dataStore.edit { preferences ->
            preferences[ACTIVATION_DONE] = activationDone
        }
    }

    suspend fun setDefaultMetricTags(defaultMetricTags: String) {
        dataStore.edit { preferences ->
            preferences[DEFAULT_METRIC_TAGS] = defaultMetricTags
        }
    }

    suspend fun setCarrier(carrier: String) {
        dataStore.edit { preferences ->
            preferences[CARRIER] = carrier
        }
    }

    suspend fun setPushRegisterDone(pushRegisterDone: Boolean) {
        dataStore.edit { preferences ->
            preferences[FIRST_TIME_PUSH_REGISTER] = pushRegisterDone
        }
    }

    /**
     * This is stored as raw milliseconds with no conversion. It is read by trialEndDateInMillis,
     * where 0L means unset.
     */
    suspend fun setTrialEndDateMillis(trialEndDateInMillis: Long) {
        dataStore.edit { preferences ->
            preferences[TRIAL_END_DATE] = trialEndDateInMillis
        }
    }

    suspend fun setBannerVisibilityTime(bannerVisibilityTime: String) {
        dataStore.edit { preferences ->
            preferences[BANNER_VISIBILITY_TIME] = bannerVisibilityTime
        }
    }

    suspend fun setTranscriptBannerLanguageSelected(isTranscriptBannerLanguageSelected: Boolean) {
        dataStore.edit { preferences ->
            preferences[TRANSCRIPT_BANNER_LANGUAGE_SELECTED] = isTranscriptBannerLanguageSelected
        }
    }

    /**
     * The count is replaced outright. As with the launch count, a read followed by this call is
     * not atomic, so concurrent increments can lose updates.
     */
    suspend fun setTrialBannerDismissCount(trialBannerDismissCount: Int) {
        dataStore.edit { preferences ->
            preferences[TRIAL_BANNER_DISMISS_COUNT] = trialBannerDismissCount
        }
    }
}
