/*
 * Boots the app process: it turns on crash and analytics collection, starts the Koin container,
 * then wires process lifecycle hooks, log trees, performance instrumentation, background workers
 * and several one-off preference tasks. The injected fields are lazy Koin lookups, so they can
 * only be read once startKoin has run in onCreate. Every coroutine is launched on the injected
 * application scope and none is awaited, so onCreate returns before they finish and their relative
 * order is not fixed. On each move to the foreground it makes sure three jobs are running: a delta
 * sync, a collector that turns pending sync-state rows into worker enqueue calls, and a collector
 * that refreshes the contacts cache from local messages. Foreground or background state is kept in
 * a companion flag that other code can read or set.
 */
package com.valsaro.visualvoicemail.model

import android.app.Application
import android.os.Build
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.appdynamics.eumagent.runtime.AgentConfiguration
import com.appdynamics.eumagent.runtime.Instrumentation
import com.valsaro.visualvoicemail.BuildConfig
import com.zaltevo.engage.core.EngageApp
import com.zaltevo.engage.core.IEngageLoggingInterceptor
import com.zaltevo.engage.core.util.exception.EngageInitException
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.valsaro.pr.androidcommon.log.LoggingCollectorChannelFactory
import com.valsaro.visualvoicemail.auth.DatUtil
import com.valsaro.visualvoicemail.cache.CacheOperations
import com.valsaro.visualvoicemail.cache.ContactsCache
import com.valsaro.visualvoicemail.connectivity.CellularConnectivity
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.data.GreetingAudioPayloadWorker
import com.valsaro.visualvoicemail.data.GreetingSyncWorker
import com.valsaro.visualvoicemail.data.MessageAudioPayloadWorker
import com.valsaro.visualvoicemail.data.MessagesDeltaSyncWorker
import com.valsaro.visualvoicemail.data.MessagesSyncWorker
import com.valsaro.visualvoicemail.data.VMRepository
import com.valsaro.visualvoicemail.data.model.SyncState
import com.valsaro.visualvoicemail.di.accountModule
import com.valsaro.visualvoicemail.di.apiModule
import com.valsaro.visualvoicemail.di.audioModule
import com.valsaro.visualvoicemail.di.authModule
import com.valsaro.visualvoicemail.di.dataModule
import com.valsaro.visualvoicemail.di.eUiccManagerModule
import com.valsaro.visualvoicemail.di.eciModule
import com.valsaro.visualvoicemail.di.error4xxModule
import com.valsaro.visualvoicemail.di.externalScopeModule
import com.valsaro.visualvoicemail.di.featureLookupModule
import com.valsaro.visualvoicemail.di.greetingModule
import com.valsaro.visualvoicemail.di.importExportModule
import com.valsaro.visualvoicemail.di.kafkaModule
import com.valsaro.visualvoicemail.di.metricModule
import com.valsaro.visualvoicemail.di.myAccountModule
import com.valsaro.visualvoicemail.di.preferenceModule
import com.valsaro.visualvoicemail.di.retrofitModule
import com.valsaro.visualvoicemail.di.simSwapModule
import com.valsaro.visualvoicemail.di.translationsModule
import com.valsaro.visualvoicemail.di.usecaseModule
import com.valsaro.visualvoicemail.di.utilityModule
import com.valsaro.visualvoicemail.di.vVMFirebaseMessagingHandlerModule
import com.valsaro.visualvoicemail.di.viewModelModule
import com.valsaro.visualvoicemail.di.voicemailsModule
import com.valsaro.visualvoicemail.di.workManagerModule
import com.valsaro.visualvoicemail.fcm.FCMHelper
import com.valsaro.visualvoicemail.kafka.KafkaLogsWorker
import com.valsaro.visualvoicemail.kafka.KafkaOperations
import com.valsaro.visualvoicemail.kafka.KafkaTree
import com.valsaro.visualvoicemail.metric.MetricsWorker
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.model.usecase.SitRefreshUseCase
import com.valsaro.visualvoicemail.model.voicemail.VoicemailsManager
import com.valsaro.visualvoicemail.sim.Error4xxReceiver
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.DeviceUtil
import com.valsaro.visualvoicemail.utils.RetryHandler
import com.valsaro.visualvoicemail.utils.UtilityImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * Keeps the three foreground job handles as instance state, so repeated ON_START events can tell
 * whether an earlier job is still running.
 */
class VvmKoinApplication : Application() {
    /**
     * Each by inject() delegate looks up the Koin container on first read, not when the object is
     * built. That is why declaring these fields here works even though startKoin only runs later
     * in onCreate; reading one before that would fail because no container exists yet.
     */
    private val kafkaOperations: KafkaOperations by inject()
    internal val dataRepository: DataRepository by inject()
    internal val vmRepository: VMRepository by inject()
    internal val voicemailsManager: VoicemailsManager by inject()
    internal val preferences: Prefs by inject()
    private val applicationScope: CoroutineScope by inject()
    private val error4xxReceiver: Error4xxReceiver by inject()
    private val sitRefreshUseCase: SitRefreshUseCase by inject()
    private val connectivity: CellularConnectivity by inject()
    private val datUtil: DatUtil by inject()

    /**
     * These stay null until the first foreground event. Each is replaced only when its previous
     * job has ended.
     */
    private var deltaSyncJob: Job? = null
    private var syncStateJob: Job? = null
    private var updateContactsJob: Job? = null


    override fun onCreate() {
        super.onCreate()

        // Collection is switched on first, ahead of Koin startup and every other setup step in
        // this method.
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.setCrashlyticsCollectionEnabled(true)
        Firebase.analytics.setAnalyticsCollectionEnabled(true)

        // use androidContext so Koin can access Application object
        startKoin {
            androidContext(this@VvmKoinApplication)
            // Koin resolves each definition when it is first requested, so the order of this list
            // does not set the order in which objects are created.
            modules(
                listOf(
                    dataModule,
                    retrofitModule,
                    apiModule,
                    kafkaModule,
                    metricModule,
                    utilityModule,
                    accountModule,
                    viewModelModule,
                    preferenceModule,
                    authModule,
                    usecaseModule,
                    audioModule,
                    simSwapModule,
                    error4xxModule,
                    featureLookupModule,
                    workManagerModule,
                    eciModule,
                    importExportModule,
                    greetingModule,
                    voicemailsModule,
                    eUiccManagerModule,
                    vVMFirebaseMessagingHandlerModule,
                    externalScopeModule,
                    translationsModule,
                    myAccountModule
                )
            )
        }

        // Check FCM Token once app starts
        FCMHelper.validateFCMToken()

        applicationScope.launch {
            // first() takes the currently stored token. A DAT is fetched only when that value is
            // empty, so a launch that already has a stored token skips the fetch.
            val datToken = preferences.datToken.first()
            if (datToken.isEmpty()) {
                datUtil.fetchDAT()
            }
        }

        // Captured because inside the launch blocks below, this refers to the coroutine scope
        // rather than the Application.
        val application = this

        // ProcessLifecycleOwner reports ON_START when the first activity starts and ON_STOP after
        // the last one stops. These events therefore track the whole app, not a single screen.
        ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    Timber.tag("VvmKoinApplication").d("App, onMoveToForeground")

                    Timber.tag("VvmKoinApplication").d("getting all pending sync state")
                    isAppInBackground = false
                    // The null-or-inactive check keeps at most one delta-sync job at a time. If
                    // the app returns to the foreground while the previous job is still reading
                    // preferences, no second job is launched.
                    if (deltaSyncJob == null || !deltaSyncJob!!.isActive) {
                        deltaSyncJob = applicationScope.launch {

                            // Delta sync runs only when both the OOBE and activation flags are
                            // true. If either flag is false, the job ends without syncing.
                            val oobeProcessCompleted = preferences.oobeDone.first()
                            if (!oobeProcessCompleted) return@launch

                            val accountActivated = preferences.activationDone.first()
                            if (accountActivated) {
                                Timber.tag("VvmKoinApplication")
                                    .d("Trigger delta sync onMoveToForeground")
                                voicemailsManager.doTriggerMessagesDeltaSync()
                            }
                        }
                    }

                    if (syncStateJob == null || !syncStateJob!!.isActive) {
                        // Nothing here cancels this job on ON_STOP, so once started it keeps
                        // collecting while the app is in the background. A later ON_START
                        // relaunches it only if it has ended.
                        syncStateJob = applicationScope.launch {
                            // distinctUntilChanged drops a list equal to the previous one.
                            // collectLatest cancels work on an older list when a newer one
                            // arrives, so some entries of the old list may not be enqueued until
                            // the new list is handled.
                            dataRepository.getAllPendingSyncStateFlow().distinctUntilChanged().collectLatest { pendingSyncStateList ->
                                pendingSyncStateList.forEach { pendingSyncState ->
                                    Timber.tag("VvmKoinApplication")
                                        .d("Pending SyncState: $pendingSyncState")
                                    // Matching compares the raw syncType with each enum value. A
                                    // type with no branch is ignored. Several pending rows of the
                                    // same type call that worker's enqueue function once per row.
                                    when (pendingSyncState.syncType) {
                                        SyncState.SyncType.GreetingsSync.value -> {
                                            GreetingSyncWorker.enqueueGreetingSyncWork(
                                                applicationContext
                                            )
                                        }

                                        SyncState.SyncType.MessagesSync.value -> {
                                            MessagesSyncWorker.enqueueMessagesSyncWork(applicationContext)
                                        }

                                        SyncState.SyncType.MessagesDeltaSync.value -> {
                                            MessagesDeltaSyncWorker.enqueueMessagesDeltaSyncWork(
                                                applicationContext
                                            )
                                        }

                                        SyncState.SyncType.VoicemailAudioPayloadSync.value -> {
                                            MessageAudioPayloadWorker.enqueueAudioPayloadSyncWork(
                                                applicationContext
                                            )
                                        }

                                        SyncState.SyncType.GreetingAudioPayloadSync.value -> {
                                            GreetingAudioPayloadWorker.enqueueAudioPayloadSyncWork(
                                                applicationContext
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Started the same way as the sync-state job and, like it, not cancelled when
                    // the app goes to the background.
                    if (updateContactsJob == null || !updateContactsJob!!.isActive) {
                        updateContactsJob = applicationScope.launch {
                            vmRepository.allLocalMessagesFlow.distinctUntilChanged().collectLatest { allLocalMessages ->
                                val newMsisdnList = allLocalMessages.map { it.from }
                                val cleanMsisdnList = newMsisdnList.map {
                                    ContactsCache.getCleanMsisdn(it)
                                }
                                Timber.tag("VvmKoinApplication").d("local messages msisdn list.size: ${cleanMsisdnList.size}")
                                // Both steps rerun for every distinct message list. The cache gets
                                // the cleaned numbers, while the name update gets the raw message
                                // objects.
                                CacheOperations.initializeContactsCache(
                                    application,
                                    cleanMsisdnList
                                )
                                // update contact names
                                vmRepository.updateContactNames(allLocalMessages)
                            }
                        }
                    }
                }

                Lifecycle.Event.ON_STOP -> {
                    Timber.tag("VvmKoinApplication")
                        .i("App, onMoveToBackground")
                    // Only the flag changes on ON_STOP; the three jobs started on ON_START keep
                    // running.
                    isAppInBackground = true
                }

                else -> {}
            }
        })

        // The Kafka tree's callback launches one coroutine per log line to hand the tag and
        // message to kafkaOperations, so the logging call never waits for that hand-off.
        Timber.plant(ConsoleReleaseTree(), KafkaTree { _, tag, message ->
            applicationScope.launch {
                kafkaOperations.addLog(
                    tag,
                    message
                )
            }
        })

        applicationScope.launch {
            // Runs in its own coroutine. The build-info block below reads preferences.deviceId
            // separately, so it may see the value stored before this call.
            UtilityImpl.getDeviceId(applicationContext, preferences)
        }

        // Both patterns are anchored with ^ and $, so they must match the whole request URL to
        // exclude it.
        val contextFilteredUrlRegEx = setOf(
            "^https:\\/\\/firebaselogging\\-pa\\.googleapis\\.com.*$", // ignore firebase requests
            "^https:\\/\\/mobile.eum\\-appdynamics.com\\/eumcollector.*$", // ignore SDK requests
        )

        // The performance agent starts after Koin and the log trees, using the exclusion set above
        // and a custom collector channel factory.
        Instrumentation.start(
            AgentConfiguration.builder()
                .withContext(applicationContext)
                .withAppKey("<APPDYNAMICS_APP_KEY>")
                .withCollectorURL("https://mobile.eum-appdynamics.com")
                .withScreenshotURL("https://image.eum-appdynamics.com")
                .withLoggingLevel(3)
                .withCollectorChannelFactory(LoggingCollectorChannelFactory())
                .withExcludedUrlPatterns(contextFilteredUrlRegEx)
                .build()
        )

        // These values are read on the main thread before the coroutine starts, so the launched
        // block only uses captured values.
        val appInfo = applicationContext.applicationInfo
        val targetSdkVersion = appInfo.targetSdkVersion
        val minSdkVersion = appInfo.minSdkVersion
        val hasPriviliges = UtilityImpl.hasCarrierPrivileges(applicationContext)
        val certs = DeviceUtil.getCerts()

        applicationScope.launch {
            val currentVersionName = preferences.versionName.first()
            // One comparison decides both the write and the log level. Example: stored "1.2" and
            // build "1.3" stores 1.3 and logs at INFO; the next launch finds them equal, skips the
            // write and logs at DEBUG.
            if (currentVersionName != BuildConfig.VERSION_NAME) {
                preferences.setVersionName(BuildConfig.VERSION_NAME)
            }
            Timber.tag("BuildInfo").log(
                if (currentVersionName == BuildConfig.VERSION_NAME) Log.DEBUG else Log.INFO, "Build Info",
                Jargs.string("version_name", BuildConfig.VERSION_NAME),
                Jargs.string("certs", certs),
                Jargs.string("app target_sdk", targetSdkVersion.toString()),
                Jargs.string("app min_sdk", minSdkVersion.toString()),
                Jargs.string("user sdk_version", Build.VERSION.SDK_INT.toString()),
                Jargs.string("user android_os", Build.VERSION.RELEASE),
                Jargs.bool("hasCarrierPrivileges", hasPriviliges)
            )

            // Runs after the build-info log in the same coroutine. The msisdn passes through
            // withoutPrefix and the device id through Jargs.hashString rather than being logged as
            // read.
            Timber.tag("INFO").d(
                "Preferences data",
                Jargs.string("msisdn", preferences.msisdn.first().withoutPrefix()),
                Jargs.string("simSerialNumber", preferences.simSerialNumber.first()),
                Jargs.hashString("deviceId", preferences.deviceId.first())
            )
        }

        // Only the interceptor setup is guarded. If it throws EngageInitException, the stack trace
        // is printed and startup continues without the interceptor.
        try {
            EngageApp.Settings.setLoggingInterceptor(object : IEngageLoggingInterceptor {
                // Example: a message at Log.INFO (4) is logged at Log.DEBUG (3). Other levels such
                // as WARN and ERROR pass through unchanged.
                override fun intercept(message: String, level: Int) {
                    // INFO messages are logged at DEBUG level
                    val mLevel =
                        if (level == Log.INFO) Log.DEBUG else level
                    Timber.tag("EciSdk")
                        .log(mLevel, message)
                }
            })
        } catch (e: EngageInitException) {
            e.printStackTrace()
        }

        // The listener is added on each process start. Every 4xx response code that RetryHandler
        // reports is forwarded as a broadcast built from the application context.
        RetryHandler.add4xxListener(object : RetryHandler.Companion.Error4xxEventListener {
            override fun on4xxError(responseCode: Int) {
                Error4xxReceiver.send4xxBroadcast(applicationContext, responseCode)
            }
        })

        // Both workers are enqueued on every process start. Whether a repeated enqueue replaces or
        // keeps existing work is decided inside their enqueue functions.
        KafkaLogsWorker.maybeEnqueueWork(this)

        // Start the MetricsWorker job
        Timber.tag("MainActivity").d("Start MetricsWorker.")
        MetricsWorker.enqueueWork(this)

        // Set manufacturer, model and buildVersion as metric tags
        applicationScope.launch {
            // Launched because setDefaultMetricTags suspends on the preferences write.
            setDefaultMetricTags()
        }

        connectivity.addDataSaverModeMetric()

        applicationScope.launch {
            // Counts app launches once the contacts permission has been denied
            val contactsPermissionDeniedOnce = preferences.contactsDeniedOnce.first()
            if (!contactsPermissionDeniedOnce) return@launch
            val launchCount = preferences.contactsLaunchCount.first()
            preferences.setContactsLaunchCount(launchCount + 1)
        }

    }

    /**
     * Set the manufacturer, model and build version as metric tags
     */
    private suspend fun setDefaultMetricTags() {
        // Example: manufacturer X, model Y and version 1.0 give
        // "manufacturer:X,model:Y,buildVersion:1.0", with the three pairs joined by commas.
        val metricTags = buildString {
            append("manufacturer:")
            append(Build.MANUFACTURER)
            append(",")
            append("model:")
            append(Build.MODEL)
            append(",")
            append("buildVersion:")
            append(BuildConfig.VERSION_NAME)
        }
        // The string is rewritten on every process start, so after an app update the stored
        // buildVersion changes on the next launch.
        preferences.setDefaultMetricTags(metricTags)
    }

    /**
     * Kept in the companion, so the flag is shared across the process and can be read without an
     * Application instance. It starts false, so a read before the first lifecycle event reports
     * foreground.
     */
    companion object {
        /**
         * Whether the app process is currently in the background
         */
        private var isAppInBackground = false
        fun isAppInBackground(): Boolean {
            return isAppInBackground
        }

        /**
         * Lets other code set the flag directly. The next ON_START or ON_STOP overwrites whatever
         * was set here.
         */
        fun setAppInBackground(bg: Boolean) {
            isAppInBackground = bg
        }
    }
}
