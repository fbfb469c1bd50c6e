/*
 * Keeps the app's navigation in step with the SIM card's state. While the activity is resumed, a
 * SIM-state receiver runs. When the SIM becomes ready, or the view model asks for a retry, the
 * activity requests READ_PHONE_STATE and, once it is granted, has the view model verify a SIM
 * swap. The resulting swap state is observed, and each value becomes a step on the host's nav
 * graph: most values first pop the SIM-not-detected screen, and the activity navigates only when
 * it is not already at the target. onCreate also stores a carrier name for some build flavors and
 * registers a data-saver receiver that onDestroy unregisters.
 */
package com.valsaro.visualvoicemail.view.ui.activity

import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.work.WorkManager
import com.valsaro.visualvoicemail.BuildConfig
import com.valsaro.visualvoicemail.MainNavigationDirections
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.receiver.DataSaverReceiver
import com.valsaro.visualvoicemail.sim.Error4xxReceiver
import com.valsaro.visualvoicemail.sim.SimStateReceiver
import com.valsaro.visualvoicemail.sim.SimSwapManager
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.AccessibilityUtil
import com.valsaro.visualvoicemail.utils.Constants
import com.valsaro.visualvoicemail.view.ui.setup.OfflineDialogScenario
import com.valsaro.visualvoicemail.viewmodel.BaseViewModel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Subclasses pass the id of their NavHost container, and every findNavController call in this
 * class resolves the graph through it.
 */
abstract class BaseVvmActivity(private val navHostFragmentId: Int) : AppCompatActivity() {

    val baseViewModel: BaseViewModel by viewModel()
    private val preferences: Prefs by inject()
    private val error4xxReceiver: Error4xxReceiver by inject()
    val metricOperations: MetricOperations by inject()
    private val simStateReceiver: SimStateReceiver by inject()
    private val workManager: WorkManager by inject()
    /**
     * Created directly rather than injected, and its registration spans onCreate to onDestroy.
     */
    private val dataSaverReceiver = DataSaverReceiver()

    /**
     * On the SIM-not-detected screen the activity is asked to finish, but the default back
     * handling still runs afterwards.
     */
    override fun onBackPressed() {
        if (findNavController(navHostFragmentId).currentDestination?.id == R.id.simNotDetectedFragment) {
            this@BaseVvmActivity.finish()
        }
        super.onBackPressed()
    }

    /**
     * Registered in a property initializer, so registration happens before the activity is
     * started, as the Activity Result API requires. A denied permission verifies nothing.
     */
    private val runOnSimReadyWithPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { result: Boolean ->
            if (result) {
                baseViewModel.verifySimSwap()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.tag("BaseVvmActivity").d("onCreate")

        // Set the carrier name for the build flavor
        lifecycleScope.launch {
            // With no else branch, a flavor in neither list leaves the stored carrier untouched; a
            // flavor in both lists gets the Metro name because the first match wins. The work runs
            // in lifecycleScope, so it is cancelled if the activity is destroyed first.
            when {
                Constants.METRO_FLAVORS.contains(BuildConfig.FLAVOR) -> {
                    preferences.setCarrier(getString(R.string.metro_by_t_mobile))
                }
                Constants.MVNO_FLAVORS.contains(BuildConfig.FLAVOR) -> {
                    preferences.setCarrier(getString(R.string.mvno_by_t_mobile))
                }
            }
        }

        // Log current font size
        val fontSizePercent = AccessibilityUtil.getFontSizePercent(applicationContext)
        // The util returns a fraction, so 1.5 logs "FontSize:150%"; toInt truncates any remainder.
        Timber.tag("BaseVvmActivity").d("FontSize:${(fontSizePercent * 100).toInt()}%")
        registerReceiver(dataSaverReceiver, dataSaverReceiver.intentFilter)
        // Observers use this activity as owner, so updates arrive only while it is started and
        // stop on destroy.
        setupObservers()
    }

    private fun setupObservers() {
        baseViewModel.simSwapState.observe(this) { simSwapState ->
            when (simSwapState) {
                // States are matched on their raw value. Checking the current destination before
                // navigating keeps repeated emissions from stacking duplicate screens.
                SimSwapManager.SimSwapState.SimNotDetected.value -> {
                    Timber.tag("SimState").i("SimSwap onSimAbsent or SIM_SERIAL_EMPTY")
                    if (findNavController(navHostFragmentId).currentDestination?.id != R.id.simNotDetectedFragment) {
                        findNavController(navHostFragmentId).navigate(R.id.simNotDetectedFragment, null)
                    }
                }

                SimSwapManager.SimSwapState.VerifyMsisdnFailed.value -> {
                    Timber.tag("BaseVvmActivity")
                        .i("SimSwap -> Get msisdn call failure -> navigating to auth failed dialog")
                    // Popping the SIM screen inclusively first means the auth-failed screen
                    // replaces it rather than sitting above it. The bundle flag tells that screen
                    // the failure came from the SIM swap.
                    if (findNavController(navHostFragmentId).currentDestination?.id == R.id.simNotDetectedFragment) {
                        findNavController(navHostFragmentId)
                            .popBackStack(R.id.simNotDetectedFragment, true)
                    }
                    if (findNavController(navHostFragmentId).currentDestination?.id != R.id.setupVmAuthFailedFragment) {
                        findNavController(navHostFragmentId).navigate(
                            R.id.setupVmAuthFailedFragment,
                            bundleOf("isSimSwapFail" to true)
                        )
                    }
                }

                // New SIM detected: show the AN-57 dialog
                SimSwapManager.SimSwapState.NewSimDetected.value -> {
                    Timber.tag("BaseVvmActivity").i("NewSimDetected -> Show AN57 Dialog")
                    if (findNavController(navHostFragmentId).currentDestination?.id == R.id.simNotDetectedFragment) {
                        findNavController(navHostFragmentId)
                            .popBackStack(R.id.simNotDetectedFragment, true)
                    }
                    // Cancel all notifications shown so far
                    NotificationManagerCompat.from(applicationContext).cancelAll()
                    // Notifications are cleared before the dialog, so none from the previous SIM
                    // remain visible behind it.
                    if (findNavController(navHostFragmentId).currentDestination?.id != R.id.newSimDetectedDialogFragment) {
                        findNavController(navHostFragmentId)
                            .navigate(R.id.newSimDetectedDialogFragment, null)
                    }
                }

                // Only dismisses the SIM-not-detected screen and navigates nowhere.
                SimSwapManager.SimSwapState.SimNotChanged.value -> {
                    if (findNavController(navHostFragmentId).currentDestination?.id == R.id.simNotDetectedFragment) {
                        findNavController(navHostFragmentId)
                            .popBackStack(R.id.simNotDetectedFragment, true)
                    }
                }

                SimSwapManager.SimSwapState.DifferentSimWithSameMsisdnDetected.value -> {
                    if (findNavController(navHostFragmentId).currentDestination?.id == R.id.simNotDetectedFragment) {
                        findNavController(navHostFragmentId)
                            .popBackStack(R.id.simNotDetectedFragment, true)
                    }
                    // Tokens are refreshed only after the SIM screen is dismissed, and no screen
                    // is shown for this state.
                    baseViewModel.refreshTokensForIMSIChanged()
                }

                SimSwapManager.SimSwapState.NetworkOffline.value -> {
                    Timber.tag("BaseVvmActivity").i("SimSwap no internet -> navigating to offline dialog AN11")
                    if (findNavController(navHostFragmentId).currentDestination?.id == R.id.simNotDetectedFragment) {
                        findNavController(navHostFragmentId)
                            .popBackStack(R.id.simNotDetectedFragment, true)
                    }
                    // The generated global action carries the SIM_SWAP scenario, so the offline
                    // dialog knows which flow it interrupted.
                    if (findNavController(navHostFragmentId).currentDestination?.id != R.id.offlineDialogFragment) {
                        findNavController(navHostFragmentId).navigate(
                            MainNavigationDirections.actionGlobalOfflineDialogFragment(
                                OfflineDialogScenario.SIM_SWAP.value
                            )
                        )
                    }
                }

                else -> {
                    // Any other value, including null, is only logged.
                    Timber.tag("BaseVvmActivity").d("else Unknown, SimSwapState")
                }
            }
        }
        // A true value requests the permission again, and a grant runs verifySimSwap as onSimReady
        // does. This is the retry path, and false does nothing.
        baseViewModel.isSimSwapRetry.observe(this) { isRetry ->
            Timber.tag("MainActivity").i(
                "isSimSwapRetry observer",
                Jargs.bool("isRetry", isRetry)
            )
            if (isRetry) {
                runOnSimReadyWithPermissionLauncher.launch(
                    android.Manifest.permission.READ_PHONE_STATE
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.tag("BaseVvmActivity").d("on Destroy")
        // Pairs with the registration in onCreate, so the receiver is registered once per activity
        // instance.
        unregisterReceiver(dataSaverReceiver)
    }

    override fun onPause() {
        super.onPause()
        Timber.tag("BaseVvmActivity").d("on Pause")
        // Pairs with onResume, so SIM broadcasts are handled only between resume and pause.
        // Clearing the listener keeps the receiver from calling back into a paused activity.
        simStateReceiver.listener = null
        unregisterReceiver(simStateReceiver)
    }

    override fun onResume() {
        super.onResume()
        simStateReceiver.listener = simStateListener
        registerReceiver(simStateReceiver, simStateReceiver.getSimStateReceiverFilter())
    }

    override fun onStop() {
        super.onStop()
        Timber.tag("BaseVvmActivity").d("on Stop")
    }

    /**
     * Initialized at construction, so it is already set when onResume first assigns it despite
     * being declared later.
     */
    private val simStateListener = object : SimStateReceiver.SimStateListener {
        override fun onSimReady() {
            Timber.tag("SimState").i("SimSwap onSimReady")
            // Ask for READ_PHONE_STATE; the SIM swap is verified only if it is granted
            runOnSimReadyWithPermissionLauncher.launch(android.Manifest.permission.READ_PHONE_STATE)
        }

        // SIM states other than ready and absent are deliberately ignored.
        override fun onSimStateOthers(state: Int) {}

        override fun onSimAbsent() {
            Timber.tag("SimState").i("SimSwap onSimAbsent")
            // Only forwarded to the view model; any navigation follows from the swap state it
            // publishes to the observer above.
            baseViewModel.onSimAbsent()
        }
    }
}
