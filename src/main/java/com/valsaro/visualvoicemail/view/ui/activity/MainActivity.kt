/*
 * Hosts the main navigation graph and runs app-wide checks each time the screen comes back to the
 * foreground. onCreate routes the volume keys to the call stream, finds the nav controller, picks
 * a default in-app language from the system locale and subscribes to WorkManager and view-model
 * streams. navController must be set before those observers or onBackPressed use it. onResume and
 * onPause work as a pair: onResume starts a usage timer, rechecks permissions and registers the
 * headset and storage-full receivers, and onPause reports the elapsed time and unregisters those
 * receivers. Permission, sync and storage outcomes lead to navigation to dedicated screens.
 */
package com.valsaro.visualvoicemail.view.ui.activity

import android.Manifest
import android.media.AudioManager
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.LocaleManagerCompat
import androidx.core.os.LocaleListCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.valsaro.visualvoicemail.MainNavigationDirections
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.audio.HeadsetPlugReceiver
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.data.model.SyncState
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.model.usecase.SitRefreshUseCase
import com.valsaro.visualvoicemail.notification.NotificationUtil
import com.valsaro.visualvoicemail.observer.EventObserver
import com.valsaro.visualvoicemail.receiver.StorageFullReceiver
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.LanguageInAppEnum
import com.valsaro.visualvoicemail.utils.PermissionsUtil
import com.valsaro.visualvoicemail.viewmodel.MainViewModel
import kotlin.time.DurationUnit
import kotlin.time.Duration.Companion.nanoseconds
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : BaseVvmActivity(R.id.nav_host_main_fragment) {

    private val viewModel: MainViewModel by viewModel()
    private val preferences: Prefs by inject()
    private val headsetPlugReceiver: HeadsetPlugReceiver by inject()
    private val storageFullReceiver: StorageFullReceiver by inject()
    /**
     * System.nanoTime() taken in the latest onResume; onPause subtracts it, so the pair measures
     * one foreground stretch.
     */
    private var startTime = 0L
    /**
     * Set only in setupComponents; reading it before then throws
     * UninitializedPropertyAccessException, because it is lateinit.
     */
    private lateinit var navController: NavController

    internal val dataRepository: DataRepository by inject()

    /**
     * ActivityResultLauncher to handle read phone state permission request callback from the system.
     */
    private val readPhoneStatePermissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                // User has allowed READ_PHONE_STATE permission at some point
                Timber.tag("MainActivity").d("ReadPhoneStatePermissions", Jargs.bool("isGranted", isGranted))
            }
        }

    /**
     * ActivityResultLauncher to handle notification permission request callback from the system.
     */
    private val notificationPermissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                // User has allowed Notification permssions at some point
                Timber.tag("MainActivity").d("Notification permissions", Jargs.bool("isGranted", isGranted))
            }
        }

    /**
     * Uses the result of PermissionsUtil.checkReadPhoneState to choose between two paths. The
     * navigation checks look up the controller from the host view each time rather than using
     * navController.
     */
    private fun checkMandatoryPermissions() {
        val shouldRequestPhonePermissions = PermissionsUtil.checkReadPhoneState(this)
        if (shouldRequestPhonePermissions) {
            readPhoneStatePermissionsLauncher.launch(Manifest.permission.READ_PHONE_STATE)
        }

        // When the check returns true, the request is launched and the mandatory-permissions
        // screen, if it is on top, is popped.
        if (shouldRequestPhonePermissions) {
            if (Navigation.findNavController(this, R.id.nav_host_main_fragment).currentDestination?.id == R.id.mainMandatoryPermissionsFragment
            ) {
                Timber.tag("Permissions").d("All mandatory permissions enabled")
                Navigation.findNavController(this, R.id.nav_host_main_fragment).popBackStack()
            }
        } else {
            // When the check returns false, that screen is pushed unless it is already the current
            // destination, so repeated onResume calls do not stack copies.
            if (Navigation.findNavController(this, R.id.nav_host_main_fragment).currentDestination?.id != R.id.mainMandatoryPermissionsFragment
            ) {
                Timber.tag("Permissions").d("Navigation to mandatory permissions denied dialog")
                val action = MainNavigationDirections.actionGlobalMainMandatoryPermissionsFragment()
                Navigation.findNavController(this, R.id.nav_host_main_fragment).navigate(action)
            }
        }
    }

    /**
     * Same two-path pattern as checkMandatoryPermissions, for POST_NOTIFICATIONS and the
     * notification-permissions screen.
     */
    private fun checkNotificationPermission() {
        val shouldRequestNotificationPermissions = PermissionsUtil.checkNotificationPermission(applicationContext)
        if (shouldRequestNotificationPermissions) {
            notificationPermissionsLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }

        if (shouldRequestNotificationPermissions) {
            if (Navigation.findNavController(this, R.id.nav_host_main_fragment).currentDestination?.id == R.id.notificationPermissionsFragment
            ) {
                Timber.tag("Permissions").d("Notification permissions enabled")
                Navigation.findNavController(this, R.id.nav_host_main_fragment).popBackStack()
            }
        } else {
            if (Navigation.findNavController(this, R.id.nav_host_main_fragment).currentDestination?.id != R.id.notificationPermissionsFragment
            ) {
                Timber.tag("Permissions").d("Navigation to notification permissions denied dialog")
                val action = MainNavigationDirections.actionGlobalNotificationPermissionsFragment()
                Navigation.findNavController(this, R.id.nav_host_main_fragment).navigate(action)
            }
        }
    }

    /**
     * Saves a default in-app language only when the user has not picked one and the system
     * language is not English.
     */
    private fun initialLanguagePreference() {
        // check system language using androidX
        val appLocale: LocaleListCompat = LocaleManagerCompat.getSystemLocales(this)

        val systemLanguage = appLocale[0]

        // check app language
        val languageSelected = AppCompatDelegate.getApplicationLocales()
        // getApplicationLocales is an empty list while the app follows the system, so index 0
        // yields null and marks "no app language chosen".
        val languageSelectedFirst = languageSelected[0]

        // define default app locale for different language
        if (languageSelectedFirst == null &&
            (systemLanguage?.language != LanguageInAppEnum.ENGLISH.locale.language)
        ) {
            // Matches on language code only, ignoring region. For example, a system locale with
            // language "fr" keeps every entry whose locale language is "fr". If none match,
            // nothing is saved and the preference keeps its value.
            val languagesSupportedList =
                LanguageInAppEnum.values().filter { it.locale.language == systemLanguage?.language }
            Timber.tag("AppLanguage")
                .d("supported.list", Jargs.type("supported: ", languagesSupportedList))

            if (languagesSupportedList.isNotEmpty()) {
                // Only the first match is stored. The write runs in lifecycleScope because
                // setLanguageInAppSelected is called from a coroutine.
                lifecycleScope.launch { preferences.setLanguageInAppSelected(languagesSupportedList[0]) }
            }
        }
        Timber
            .tag("AppLanguage")
            .d("language selected", Jargs.string("AppLanguage", preferences.languageInAppSelected.toString()))
    }

    /**
     * Routes the hardware volume keys to the voice call stream.
     */
    private fun setVolumeControlStream() {
        // Assigning only on a mismatch leaves the setting alone when it is already the voice-call
        // stream.
        if (volumeControlStream != AudioManager.STREAM_VOICE_CALL) {
            volumeControlStream = AudioManager.STREAM_VOICE_CALL
        }
    }

    private fun setupComponents() {
        // If the nav host fragment is missing, navController stays uninitialized and later
        // navigation calls throw.
        supportFragmentManager.findFragmentById(R.id.nav_host_main_fragment)?.let { host ->
            navController = host.findNavController()
        }
        viewModel.logAccountTypeMetrics()
    }

    private fun setupObservers() {
        // Reacts to the first FAILED SIT refresh work item. Its output code chooses which failure
        // screen to show.
        WorkManager.getInstance(this)
            .getWorkInfosByTagLiveData("SIT_REFRESH_WORKER_TAG").observe(
                this,
                Observer { workInfoList ->
                    val workInfo = workInfoList.firstOrNull { it.state == WorkInfo.State.FAILED }
                    if (workInfo != null && workInfo.state == WorkInfo.State.FAILED) {
                        Timber.tag("Activation").i("SitRefreshFailed")
                        // A missing key reads as 0, which leads to navigation only if 0 equals one
                        // of the status values compared below. Any unmatched code shows nothing.
                        val sitFailureStatus = workInfo.outputData.getInt("SIT_FAILURE_STATUS", 0)
                        Timber.tag("Activation").i("SitRefreshFailure data =$sitFailureStatus")
                        if (sitFailureStatus == SitRefreshUseCase.SitRefreshStatus.FailedWithNoMobileData.value ||
                            sitFailureStatus == SitRefreshUseCase.SitRefreshStatus.Failed.value
                        ) {
                            // The destination check stops a second copy of the dialog from being
                            // pushed when the LiveData emits again.
                            if (navController.currentDestination?.id != R.id.sitRefreshFailureDialogFragment) {
                                navController.navigate(R.id.sitRefreshFailureDialogFragment, null)
                            }
                        } else if (sitFailureStatus == SitRefreshUseCase.SitRefreshStatus.FailedWithWifiOn.value) {
                            if (navController.currentDestination?.id != R.id.setupVmAuthFailedFragment) {
                                // The "sitFailureDialog" flag tells the auth-failed screen it was
                                // opened from a SIT refresh failure.
                                navController.navigate(
                                    R.id.setupVmAuthFailedFragment,
                                    bundleOf("sitFailureDialog" to true)
                                )
                            }
                        }
                    }
                }
            )

        // A cancelled audio payload sync leaves its sync state marked as an error
        WorkManager.getInstance(this).getWorkInfosByTagLiveData("MESSAGE_AUDIOPAYLOAD_SYNC_WORKER_TAG")
            .observe(
                this,
                Observer { workInfoList ->
                    val workInfo = workInfoList.firstOrNull()
                    // Only the first work info in the list is checked, so a cancelled item later
                    // in the list is ignored. If no sync-state row exists for the type, nothing is
                    // written.
                    if (workInfo?.state == WorkInfo.State.CANCELLED) {
                        lifecycleScope.launch {
                            dataRepository.getSyncStateByType(SyncState.SyncType.VoicemailAudioPayloadSync.value)
                                ?.let { currentSyncState ->
                                    currentSyncState.copy(status = SyncState.Status.Error.value).let { newSyncState ->
                                        dataRepository.updateSyncState(newSyncState)
                                    }
                                }
                        }
                    }
                }
            )

        // Greeting counterpart of the observer above: a cancelled greeting audio payload sync
        // marks the greeting sync state as Error.
        WorkManager.getInstance(this).getWorkInfosByTagLiveData("GREETING_AUDIOPAYLOAD_SYNC_WORKER_TAG")
            .observe(
                this,
                Observer { workInfoList ->
                    val workInfo = workInfoList.firstOrNull()
                    if (workInfo?.state == WorkInfo.State.CANCELLED) {
                        lifecycleScope.launch {
                            dataRepository.getSyncStateByType(SyncState.SyncType.GreetingAudioPayloadSync.value)
                                ?.let { currentSyncState ->
                                    currentSyncState.copy(status = SyncState.Status.Error.value).let { newSyncState ->
                                        dataRepository.updateSyncState(newSyncState)
                                    }
                                }
                        }
                    }
                }
            )

        // Calls the superclass back handling directly; calling this class's onBackPressed would
        // send the press back to the view model again.
        viewModel.goBackEvent.observe(this, Observer { super.onBackPressed() })

        // With false, moveTaskToBack only moves the task if this activity is its root; otherwise
        // nothing happens.
        viewModel.homeIntentEvent.observe(this, Observer { moveTaskToBack(false) })

        // Navigates to the storage-full screen only when the event carries true.
        viewModel.navigateToStorageError.observe(
            this,
            EventObserver { shouldNavigate: Boolean ->
                if (shouldNavigate) {
                    val action = MainNavigationDirections.actionGlobalStorageFullFragment()
                    navController.navigate(action)
                }
            }
        )
    }

    /**
     * Clears all notifications from the notification drawer
     */
    fun dismissAllNotifications() {
        Timber.tag("PushNotificationWorkflow").d("Dismissing notifications.")
        NotificationUtil(applicationContext).cancelAllNotifications()
    }

    /**
     * Never calls the default back handling itself. It passes the view model whether the current
     * destination is the inbox list or the inbox detail pager.
     */
    override fun onBackPressed() {
        viewModel.onBackPress(
            navController.currentDestination?.id == R.id.inboxMainFragment,
            navController.currentDestination?.id == R.id.inboxDetailPagerFragment
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated first so that setupComponents can find the nav host
        // fragment.
        setContentView(R.layout.activity_main)

        setVolumeControlStream()

        setupComponents()

        // configure selected default language for the users
        initialLanguagePreference()

        // Runs after setupComponents because several observers navigate through navController.
        setupObservers()
    }

    public override fun onPause() {
        super.onPause()
        // Example: a startTime of 1_000_000_000 and a nanoTime of 91_000_000_000 give
        // 90_000_000_000 ns, recorded as the app.usage timer and logged as 90.0 seconds.
        val totalTimeInApp = System.nanoTime() - startTime
        metricOperations.setMetricTimer(
            "app.usage",
            totalTimeInApp.nanoseconds
        )
        Timber.tag("MainActivity")
            .d("onPause", Jargs.double("usageTime", totalTimeInApp.nanoseconds.toDouble(DurationUnit.SECONDS)))

        // These receivers are registered in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException, so the two callbacks must stay paired.
        unregisterReceiver(headsetPlugReceiver)
        unregisterReceiver(storageFullReceiver)
    }

    public override fun onResume() {
        super.onResume()
        // Clears every notification from this app whenever the screen returns to the foreground.
        dismissAllNotifications()
        startTime = System.nanoTime()
        Timber.tag("MainActivity").d("onResume")
        // Permission checks run on every resume, so a grant or revoke made in system settings is
        // picked up on return.
        checkMandatoryPermissions()
        checkNotificationPermission()
        viewModel.onPermissionChanged(this)

        baseViewModel.checkSimState()

        registerReceiver(headsetPlugReceiver, HeadsetPlugReceiver.intentFilter)
        // The callback is set before registration so it is in place before any broadcast can reach
        // the receiver.
        storageFullReceiver.setOnSqliteFull {
            Timber.tag("MainActivity").e("onSqliteFull")
            viewModel.setNavigateToStorageError()
        }
        registerReceiver(
            storageFullReceiver,
            StorageFullReceiver.intentFilter
        )
    }

    /**
     * Returning false marks the item as not handled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return false
    }
}
