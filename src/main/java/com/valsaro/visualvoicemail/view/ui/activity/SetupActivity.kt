/*
 * The activity hosts the setup navigation graph and turns each setup state emitted by
 * SetupViewModel into one UI action: navigating to a screen or dialog, launching a permission
 * request, or telling the view model to move on. Permission answers and the offline dialog's retry
 * come back through callbacks that call nextState, so the view model decides the order of steps
 * and the activity only shows each one. On first creation it can reset the database for a SIM swap
 * account, then it starts its observers and writes device build tags to preferences in a
 * coroutine. Reaching Finished opens the main screen and closes this activity.
 */
package com.valsaro.visualvoicemail.view.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import com.valsaro.visualvoicemail.BuildConfig
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.SetupNavigationDirections
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.oobe.BombOutChance
import com.valsaro.visualvoicemail.oobe.Finished
import com.valsaro.visualvoicemail.oobe.GetStarted
import com.valsaro.visualvoicemail.oobe.Initial
import com.valsaro.visualvoicemail.oobe.NotificationPermission
import com.valsaro.visualvoicemail.oobe.OobeState
import com.valsaro.visualvoicemail.oobe.PhoneSmsPermissions
import com.valsaro.visualvoicemail.oobe.PinCallError
import com.valsaro.visualvoicemail.oobe.PinNew
import com.valsaro.visualvoicemail.oobe.PinSelfError
import com.valsaro.visualvoicemail.oobe.SecondPhoneInfo
import com.valsaro.visualvoicemail.oobe.SecondPhonePermission
import com.valsaro.visualvoicemail.oobe.SecondRun
import com.valsaro.visualvoicemail.oobe.ServiceActivate
import com.valsaro.visualvoicemail.oobe.ServiceAuthentication
import com.valsaro.visualvoicemail.oobe.ServiceAuthenticationErrorTurnOffWifi
import com.valsaro.visualvoicemail.oobe.ServiceAuthenticationInternetError
import com.valsaro.visualvoicemail.oobe.ServiceAuthenticationMobileDataError
import com.valsaro.visualvoicemail.oobe.ServiceAuthenticationServerError
import com.valsaro.visualvoicemail.oobe.ServiceError
import com.valsaro.visualvoicemail.oobe.ServiceReActivate
import com.valsaro.visualvoicemail.oobe.ServiceReAuthentication
import com.valsaro.visualvoicemail.oobe.SimSwapNewAccount
import com.valsaro.visualvoicemail.oobe.SuspendedAccountError
import com.valsaro.visualvoicemail.oobe.VbcRequestContactPermissions
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.Storage
import com.valsaro.visualvoicemail.view.ui.setup.OfflineDialogScenario
import com.valsaro.visualvoicemail.view.ui.setup.SetupMainFragmentDirections
import com.valsaro.visualvoicemail.viewmodel.SetupViewModel

import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The nav host id is handed to the base activity, and the same id is used in onCreate to find the
 * NavHostFragment.
 */
class SetupActivity : BaseVvmActivity(R.id.nav_host_setup_fragment) {

    /**
     * Source of setupState. Every permission and dialog callback ends by calling nextState on it.
     */
    private val viewModel: SetupViewModel by viewModel()
    private lateinit var navController: NavController
    private val preferences: Prefs by inject()

    /**
     * The launcher is created as a property initializer because result launchers must be
     * registered before the activity is started. The permission result is ignored: granting or
     * denying both advance the state.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { result: Boolean? ->
            onPermissionResult(result)
        }

    /**
     * Used only for the contacts request. The map of per-permission answers is ignored in the same
     * way.
     */
    private val requestMultiplePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            onMultiplePermissionsResult(result)
        }

    /**
     * Read from the launching intent in onCreate. It defaults to false when the extra is absent.
     */
    private var isSimSwapNewAccount = false

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        super.onBackPressed()
        // After the default back handling, the whole task is finished and removed, so pressing
        // back leaves setup entirely.
        finishAndRemoveTask()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_setup)

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_setup_fragment) as NavHostFragment
        // This must be assigned before setUpObserver runs, because every state handler uses
        // navController.
        navController = navHostFragment.navController

        navController.addOnDestinationChangedListener { _, destination, _ ->
            Timber.tag("SetupActivity")
                .d("onDestinationChanged", Jargs.type("frag_dest", destination.toString()))
        }

        val intent: Intent = getIntent()
        val bundle: Bundle? = intent.extras
        Timber.tag("SetupActivity")
            .d("intentCheckForExtra", Jargs.string("intent.extras", bundle.toString()))
        isSimSwapNewAccount = intent.getBooleanExtra("SIM_SWAP_NEW_ACCOUNT", false)

        // The null check limits the database reset to the first creation, so a recreated activity
        // does not wipe the new database or restart the SIM swap flow.
        if (isSimSwapNewAccount && savedInstanceState == null) {
            /*clear out the oldDB and create a new one ready
                to setup for the new account*/
            viewModel.changeDatabaseForDifferentAccount()

            viewModel.setSetupState(SimSwapNewAccount)
        }

        // Observing starts after the optional SimSwapNewAccount state is set, so the first
        // delivered value reflects it.
        setUpObserver()

        // The coroutine is tied to the activity lifecycle and is cancelled if the activity is
        // destroyed first.
        lifecycleScope.launch {
            setDefaultMetricTags()
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.tag("SetupActivity").d("onPause")
    }

    override fun onResume() {
        super.onResume()
        Timber.tag("SetupActivity").d("onResume")
    }

    private fun requiredBackNavigation() {
        // Pops back to setupMainFragment before the next state is handled. This dismisses the
        // previous step's dialog, and the SetupMainFragmentDirections actions used below expect
        // that fragment as the current destination.
        if (navController.currentDestination?.id != R.id.setupMainFragment) {
            navController.navigateUp()
        }
    }

    private suspend fun setDefaultMetricTags() {
        // Example: manufacturer X, model Y and version Z give
        // "manufacturer:X,model:Y,buildVersion:Z".
        val buildProperties = StringBuilder().apply {
            append("manufacturer:")
            append(Build.MANUFACTURER)
            append(",model:")
            append(Build.MODEL)
            append(",buildVersion:")
            append(BuildConfig.VERSION_NAME)
        }.toString()
        preferences.setDefaultMetricTags(buildProperties)
    }

    private fun setUpObserver() {
        // With the activity as lifecycle owner, states are delivered only while it is started, and
        // the latest state is redelivered when the activity becomes active again.
        viewModel.setupState.observe(this) { oobeState: OobeState ->
            observeOobeState(oobeState)
        }
        // The offline dialog reports "try again" through the base view model. The scenario tells
        // which step to retry.
        baseViewModel.onOfflineDialogTryAgain.observe(this) { scenario ->
            observeOfflineDialog(scenario)
        }
    }

    /**
     * Because these handlers are extension functions declared inside the class, they can reach the
     * activity's private members such as navController and the launchers.
     */
    companion object {
        /*Handlers for each setup state, written as extension functions
        so they can use the activity's members
        * */
        private fun SetupActivity.observeOobeState(oobeState: OobeState) {
            // Runs for every state, so any previous step's destination is popped before the new
            // state acts.
            requiredBackNavigation()

            Timber.tag("SetupActivity").d("oobeState=$oobeState")
            @Suppress("COMPATIBILITY_WARNING")
            when (oobeState) {
                is Initial -> {
                    /*Nothing to do for this state*/
                }

                is GetStarted -> {
                    // The counter is incremented every time GetStarted is delivered, which
                    // includes redeliveries.
                    metricOperations.incrementMetricCounter("oobe.GetStarted")

                    // Comparing to true means a false or null result counts as enough storage.
                    if (Storage.checkIfFullStorage() == true) {
                        // The guard stops a second copy of the storage dialog being pushed when
                        // GetStarted is delivered again.
                        if (navController.currentDestination
                                ?.id != R.id.insufficientStorageDialogFragment
                        ) {
                            navController.navigate(R.id.insufficientStorageDialogFragment, null)
                        }
                    }
                }

                is SecondRun,
                -> {
                    // SecondRun has no UI. It advances at once.
                    viewModel.nextState()
                    metricOperations.incrementMetricCounter("oobe.SecondRun")
                }

                is SimSwapNewAccount -> {
                    // The view model handles the new account flow. States such as
                    // PhoneSmsPermissions request READ_PHONE_STATE, and their answer arrives in
                    // onPermissionResult.
                    viewModel.onSimSwapNewAccount()
                }

                is ServiceReAuthentication,
                is ServiceReActivate,
                -> {
                    /*If for some reason the user wind up in this step, bypass it*/
                }

                is PhoneSmsPermissions -> {
                    /*Trigger the request app permissions dialog*/
                    requestPermissionLauncher.launch(Manifest.permission.READ_PHONE_STATE)
                }

                is SecondPhoneInfo,
                -> {
                    /*If for some reason the user wind up in this step, bypass it*/
                }

                is SecondPhonePermission,
                -> {
                    /*Trigger the request app permissions dialog*/
                    requestPermissionLauncher.launch(Manifest.permission.READ_PHONE_STATE)
                }

                is VbcRequestContactPermissions -> {
                    // Both contact permissions are requested together. Whatever the answers,
                    // onMultiplePermissionsResult advances the state.
                    requestMultiplePermissionLauncher.launch(
                        arrayOf(
                            Manifest.permission.READ_CONTACTS,
                            Manifest.permission.WRITE_CONTACTS,
                        ),
                    )
                }

                is NotificationPermission -> {
                    // The answer goes to onPermissionResult, which advances the state whether or
                    // not it was granted.
                    requestPermissionLauncher.launch(
                        Manifest.permission.POST_NOTIFICATIONS,
                    )
                }

                is PinNew -> {
                    navController.navigate(SetupMainFragmentDirections.actionSetupMainFragmentToSetupVmPinDialogFragment())
                }

                is ServiceAuthentication,
                -> {
                    /*Nothing to do for this state*/
                }

                is PinSelfError -> {
                    navController.navigate(SetupMainFragmentDirections.actionSetupMainFragmentToSetupVmPinResetFragment())
                }

                is PinCallError -> {
                    navController.navigate(SetupMainFragmentDirections.actionSetupMainFragmentToSetupVmPinCustomerCareFragment())
                }

                is ServiceAuthenticationInternetError -> {
                    /*A network error occurs during
                    authentication state, and we inform the user by
                    redirecting to a dialog*/

                    viewModel.metricOperations.incrementMetricCounter("internet.connection.error")
                    // The AUTHENTICATION scenario value travels with the dialog. When its "try
                    // again" fires, observeOfflineDialog matches that scenario and calls
                    // nextState.
                    navController.navigate(
                        SetupNavigationDirections.actionGlobalOfflineDialogFragment(
                            OfflineDialogScenario.AUTHENTICATION.value,
                        ),
                    )
                }

                is ServiceAuthenticationMobileDataError -> {
                    /*A network error occurs during
                    authentication state, and we inform the user by
                    redirecting to a dialog*/
                    viewModel.metricOperations.incrementMetricCounter("internet.connection.error")
                    // Same duplicate guard as the storage dialog, for a repeated mobile data
                    // error.
                    if (navController.currentDestination?.id != R.id.cellularDataOffDialogFragment) {
                        navController.navigate(R.id.cellularDataOffDialogFragment, null)
                    }
                }

                is ServiceAuthenticationErrorTurnOffWifi -> {
                    navController.navigate(SetupNavigationDirections.actionGlobalSetupVmAuthFailedFragment())
                }

                is ServiceAuthenticationServerError,
                is ServiceError,
                -> {
                    // Both error states carry an errorCode. It is shown with the same generic
                    // server error string.
                    val errorCode = oobeState.errorCode
                    navController.navigate(
                        SetupNavigationDirections.actionGlobalSetupActivationErrorDialogFragment(
                            R.string.auth_fail_server_error,
                            errorCode,
                        ),
                    )
                }

                is ServiceActivate -> {
                    /*If for some reason the user wind up in this step, bypass it*/
                }

                is SuspendedAccountError -> {
                    navController.navigate(SetupMainFragmentDirections.actionSetupMainFragmentToSuspendAccountFragment())
                }

                is Finished -> {

                    metricOperations.incrementMetricCounter("oobe.Finished")
                    // The navigation action starts the main activity, and finish then removes
                    // setup so back does not return to it.
                    navController.navigate(SetupMainFragmentDirections.actionSetupMainFragmentToMainActivity())
                    finish()
                }

                is BombOutChance -> {
                    // BombOutChance sends the user to the mandatory permissions screen instead of
                    // finishing.
                    metricOperations.incrementMetricCounter("oobe.BombOutChance")

                    navController.navigate(SetupMainFragmentDirections.actionSetupMainFragmentToSetupMandatoryPermissionsFragment())
                }

                else -> {}
            }
        }

        /**
         * isGranted is unused. The view model's nextState decides what follows a grant or a
         * denial.
         */
        private fun SetupActivity.onPermissionResult(isGranted: Boolean?) {
            viewModel.nextState()
        }

        private fun SetupActivity.onMultiplePermissionsResult(permissionsResult: Map<String, Boolean>) {
            viewModel.nextState()
        }

        /**
         * Only the AUTHENTICATION scenario is retried here. Other scenarios, or null, leave the
         * state unchanged.
         */
        private fun SetupActivity.observeOfflineDialog(scenario: OfflineDialogScenario?) {
            if (scenario == OfflineDialogScenario.AUTHENTICATION) {
                viewModel.nextState()
            }
        }
    }
}
