/*
 * Drives a device through voicemail setup: it authenticates the SIM or device, then runs an
 * activation state machine that fetches the voicemail service profile, turns the service on,
 * changes the PIN, checks the account status and finishes by syncing data. The current setup
 * screen is a LiveData of OobeState, and a collector started in init hands each newly posted state
 * to handleOobeState; nextState, onSkip and setSetupState are the ways a state gets posted.
 * Activation progress lives in Activation.activationState and in OobeMachine flags, outside this
 * view model, so activateRemainingTasksAfterAuthentication can stop and a later call can resume
 * from the saved step. doAuthentication updates refreshManagePushToken, and the INITIAL step reads
 * it to decide whether to fetch a push token first. Network calls go through the repositories and
 * the authentication managers, and each outcome is logged to Timber and Firebase Analytics.
 */
package com.valsaro.visualvoicemail.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.account.AccountManager
import com.valsaro.visualvoicemail.account.model.UserStatus
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.api.model.MSISDNResponse
import com.valsaro.visualvoicemail.api.model.VMProfileBody
import com.valsaro.visualvoicemail.auth.AuthUtil
import com.valsaro.visualvoicemail.auth.AuthenticationStatus
import com.valsaro.visualvoicemail.auth.FastAkaManager
import com.valsaro.visualvoicemail.auth.FullAkaManager
import com.valsaro.visualvoicemail.auth.IPAuthManager
import com.valsaro.visualvoicemail.connectivity.CellularConnectivity
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.data.MyAccountRepository
import com.valsaro.visualvoicemail.eci.EnhancedCallerInformationManager
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.AuthenticationType
import com.valsaro.visualvoicemail.model.account.isSuspendedUser
import com.valsaro.visualvoicemail.model.greeting.GreetingsManager
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.model.usecase.SitRefreshUseCase
import com.valsaro.visualvoicemail.model.voicemail.VoicemailsManager
import com.valsaro.visualvoicemail.oobe.Activation
import com.valsaro.visualvoicemail.oobe.ActivationState
import com.valsaro.visualvoicemail.oobe.ErrorCode
import com.valsaro.visualvoicemail.oobe.Initial
import com.valsaro.visualvoicemail.oobe.OobeMachine
import com.valsaro.visualvoicemail.oobe.OobeState
import com.valsaro.visualvoicemail.oobe.SimSwapNewAccount
import com.valsaro.visualvoicemail.sim.SimSwapManager
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.Constants
import com.valsaro.visualvoicemail.utils.DateFormatUtil
import com.valsaro.visualvoicemail.utils.FeatureFlagLookup
import com.valsaro.visualvoicemail.utils.FirebaseAnalyticsHelper
import com.valsaro.visualvoicemail.utils.PermissionsUtil
import com.valsaro.visualvoicemail.utils.Utility
import com.valsaro.visualvoicemail.utils.UtilityImpl
import com.valsaro.visualvoicemail.utils.getStringTimeStampWithDate
import com.valsaro.visualvoicemail.viewmodel.observable.ObservableAndroidViewModel

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Repositories, preferences and managers come in through the constructor. The four authentication
 * managers and the SIT refresh use case are taken from Koin instead.
 */
@OpenForTesting
class SetupViewModel(
    application: Application,
    private val repository: DataRepository,
    private val myAccountRepository: MyAccountRepository,
    private val mUtility: Utility,
    val preferences: Prefs,
    private val features: FeatureFlagLookup,
    private val enhancedCallerInformationManager: EnhancedCallerInformationManager,
    private val connectivity: CellularConnectivity,
    val metricOperations: MetricOperations,
    private val accountManager: AccountManager,
    private val greetingsManager: GreetingsManager,
    private val voicemailsManager: VoicemailsManager,
    internal val simSwapManager: SimSwapManager,
) : ObservableAndroidViewModel(application), KoinComponent {

    /**
     * Koin's inject is lazy, so each of these is resolved on first use rather than when the view
     * model is built.
     */
    private val authUtil: AuthUtil by inject()
    private val iPAuthManager: IPAuthManager by inject()
    private val fastAkaManager: FastAkaManager by inject()
    private val fullAkaManager: FullAkaManager by inject()
    internal val sitRefreshUseCase: SitRefreshUseCase by inject()

    /**
     * Carrier name from preferences exposed as LiveData. The flow is collected only while the
     * LiveData has active observers.
     */
    val carrier: LiveData<String> = preferences.carrier.asLiveData()

    /**
     * Start of the current activation run in nanoseconds, set in INITIAL. It stays 0 in an
     * instance that never ran INITIAL, and FINISHED skips its timer in that case.
     */
    private var activationStartTime = 0L

    /**
     * Set by the FCM token callback before the REGISTER_PUSHTOKEN state reads it.
     */
    lateinit var pushToken: String

    /**
     * Kept for the context-based utility calls below.
     */
    val mApplication = application

    /**
     * Written by checkValidSimOrWifiState. True means wifi is connected and the app has no carrier
     * privileges.
     */
    var invalidWifiState = false
    /**
     * Written by checkValidSimOrWifiState. True means UtilityImpl reported the current carrier as
     * unsupported.
     */
    var invalidSim = false
    /**
     * New PIN from setVVMPinInput, used as newPin in the CHANGE_VVM_PIN step.
     */
    private var userInputNewVVMPin: String = ""

    /**
     * The PIN the user entered; empty until setVVMPinInput is called.
     */
    private val inputVVMPin: String
        get() = userInputNewVVMPin

    /*
     *  Description for the logo, picked from the carrier
     */
    val logoDescription: LiveData<String> =
        LogoDescriptionFlow(preferences.carrier, application).asLiveData()

    /**
     * Starts at Initial. setSetupState, nextState and onSkip write it through postValue, and each
     * reads it back first so it can skip posting a state that is already current.
     */
    internal val _setupState = MutableLiveData<OobeState>(Initial)

    val setupState: LiveData<OobeState>
        get() = _setupState

    /**
     * When true, the INITIAL step may detour through RETRIEVE_FCM_TOKEN. init sets it to true, and
     * doAuthentication overwrites it with whether the current MSISDN differs from the saved one,
     * so an unchanged number skips the push token steps.
     */
    private var refreshManagePushToken = false

    init {
        // Resets the shared OobeMachine each time a SetupViewModel is created.
        OobeMachine.setInitial()

        // distinctUntilChanged drops repeats of the same state, and collectLatest cancels a
        // handleOobeState call that is still running when a newer state arrives. The collector
        // lives in viewModelScope, so it stops when the view model is cleared.
        viewModelScope.launch {
            _setupState.asFlow().distinctUntilChanged().collectLatest { handleOobeState(it) }
        }
        refreshManagePushToken = true
    }

    /**
     * Runs the activation state machine from whatever Activation.activationState holds, looping
     * until EXIT or a branch breaks out. Each step sets the next state. FAILED, SUSPENDED_ACCOUNT
     * and CHANGE_PIN_FAILED report an error through onError and break with the state unchanged.
     * RETRIEVE_FCM_TOKEN and the new user tutorial exits break so the run can be continued
     * elsewhere. A later call therefore resumes where this one stopped, after the adjustments at
     * the top.
     */
    suspend fun activateRemainingTasksAfterAuthentication() {
        // Resume at the pin change when the pin step is already finished
        if ((Activation.activationState === ActivationState.RETRIEVE_VVM_SERVICE_PROFILE
                || Activation.activationState === ActivationState.ACTIVATE_VVM_SERVICE)
            && OobeMachine.pinFinished
        ) {
            // For example, state ACTIVATE_VVM_SERVICE with pinFinished true skips the activation
            // call and goes straight to CHANGE_VVM_PIN.
            Activation.activationState = ActivationState.CHANGE_VVM_PIN
        }

        // After a failed PIN change, a new call retries the change only if a PIN has been entered.
        // Otherwise the state stays CHANGE_PIN_FAILED and the loop reports that error again at
        // once.
        if (Activation.activationState === ActivationState.CHANGE_PIN_FAILED && OobeMachine.pinFinished) {
            Activation.activationState = ActivationState.CHANGE_VVM_PIN
        }

        if(Activation.activationState === ActivationState.FAILED){
            // A failed run starts over from INITIAL, which clears pinFinished and restarts the
            // timer.
            Activation.activationState = ActivationState.INITIAL
        }

        Timber.tag("Activation").d("activateRemainingTasksAfterAuthentication", Jargs.type("ActivationState" , Activation.activationState))

        // EXIT ends the loop, and only setSetupState moves it back to INITIAL. Calling this method
        // again after a finished run therefore does nothing until that happens.
        while (Activation.activationState !== ActivationState.EXIT) {
            Timber.tag("SetupViewModel").d("ActivationState=${Activation.activationState}")

            when (Activation.activationState) {
                ActivationState.INITIAL -> {
                    metricOperations.incrementMetricCounter("activation.started")
                    // Clearing the flag means a later call resumes at the PIN change only after
                    // setVVMPinInput runs again.
                    OobeMachine.pinFinished = false
                    // Every elapsed-time metric below measures from this value. For example, a
                    // start of 1_000_000_000 ns and an end of 3_500_000_000 ns record 2.5 s.
                    activationStartTime = System.nanoTime()
                    // When refreshManagePushToken is set, the token is fetched and registered
                    // before the profile. When doAuthentication found the MSISDN unchanged, the
                    // flag is false and the profile is fetched directly.
                    Activation.activationState =
                        // Brands that send the push token to the vvm service
                        if (listOf(
                                "tmobile", "ADAPT", "tmobileDaasStaging", "metropcs", "mvno",
                                "metropcsStaging", "mvnoStaging"
                            ).contains("mvno") && refreshManagePushToken
                        ) {
                            ActivationState.RETRIEVE_FCM_TOKEN
                        } else {
                            ActivationState.RETRIEVE_VVM_SERVICE_PROFILE
                        }
                }

                ActivationState.RETRIEVE_FCM_TOKEN ->
                    try {
                        // The token request is asynchronous. Its listener runs later, outside this
                        // loop, and continues the machine in a new coroutine in viewModelScope.
                        FirebaseMessaging.getInstance().token
                            .addOnCompleteListener { task ->
                                if (!task.isSuccessful) {
                                    Timber.tag("Activation")
                                        .w(task.exception, "RetrieveFCWToken.getInstanceId failed")
                                    // A failed token request marks the activation failed and
                                    // starts it again.
                                    viewModelScope.launch { markActivationFailedAndRetry() }
                                    return@addOnCompleteListener
                                }

                                pushToken = task.result
                                Timber.tag("Activation").i("FCM Registration token received")

                                // Registration continues in a launched coroutine because the
                                // completion listener is not a suspend context.
                                viewModelScope.launch { registerPushTokenAndContinue() }
                            }
                        // The loop is left right after handing over the callback; the callback
                        // carries on from REGISTER_PUSHTOKEN, or from FAILED, in a new call.
                        break
                    } catch (e: IllegalStateException) {
                        // An IllegalStateException thrown while requesting the token moves the run
                        // to FAILED with unknownErr, 0, 1800. The loop then continues, and the
                        // FAILED branch reports it.
                        FirebaseAnalyticsHelper.logAnalytic("vvm_activation", "activateRemainingTasksAfterAuthentication", "ActivationState.FAILED $e", false)
                        Activation.activationStateErrorCode = ErrorCode.from("unknownErr", 0, 1800)
                        Activation.activationState = ActivationState.FAILED
                    }

                ActivationState.REGISTER_PUSHTOKEN -> {
                    // A non-blank token is registered on the IO dispatcher, and
                    // registerPushToken's return value becomes the next state. A blank token goes
                    // to FAILED with the same unknownErr code as a failed token request.
                    if (pushToken.isNotBlank()) {
                        Activation.activationState = withContext(Dispatchers.IO) {
                            registerPushToken()
                        }
                    } else {
                        Timber.tag("Activation").i("Register token failed. push-token is blank.")
                        FirebaseAnalyticsHelper.logAnalytic(
                            name = "vvm_activation",
                            tag = "activateRemainingTasksAfterAuthentication",
                            message = "Register token failed. push-token is blank.",
                            false
                        )
                        Activation.activationStateErrorCode =
                            ErrorCode.from("unknownErr", 0, 1800)
                        Activation.activationState =
                            ActivationState.FAILED
                    }
                }

                ActivationState.RETRIEVE_VVM_SERVICE_PROFILE -> {
                    // Fetches the profile and stores it. The branches below read the profile back
                    // from preferences rather than from this status.
                    val authenticationStatus: AuthenticationStatus = doRetrieveVVMServiceProfile()
                    if (authenticationStatus.isSuccess) {
                        // Reads back what doRetrieveVVMServiceProfile just stored, so the log and
                        // the checks below see the same profile.
                        val vmProfileBody = getStoredVVMServiceProfile()
                        Timber.tag("Activation").i(
                            "vvmServiceProfile",
                            Jargs.bool("blocked", vmProfileBody.blocked),
                            Jargs.string("classOfService", vmProfileBody.classOfService),
                            Jargs.string("language", vmProfileBody.language),
                            Jargs.bool("newUserTutorial", vmProfileBody.newUserTutorial),
                            Jargs.bool("vmToEmail", vmProfileBody.vmToEmail),
                            Jargs.bool("vmToSms", vmProfileBody.vmToSms),
                            Jargs.bool("vvm", vmProfileBody.vvm)
                        )

                        FirebaseAnalyticsHelper.logAnalytic(
                            name = "vvm_activation",
                            tag = "activateRemainingTasksAfterAuthentication",
                            message = "doRetrieveVVMServiceProfile",
                            true
                        )
                        val newUserTutorial = vmProfileBody.newUserTutorial
                        val vvm = vmProfileBody.vvm
                        // Activate the service if vvm is not set
                        if (vvm != true) {
                            // Both false and null lead here, because the test is against true.
                            Activation.activationState = ActivationState.ACTIVATE_VVM_SERVICE
                        } else if (newUserTutorial == true) {
                            // vvm is activated and the new user tutorial is pending: exit the machine
                            OobeMachine.pinFinished = false
                            // nextState only launches a coroutine, so the break leaves this call
                            // while OobeMachine moves on. pinFinished was just cleared, so a later
                            // call will not jump to the PIN change.
                            nextState()
                            break
                        } else {
                            // The service is already on and no tutorial is pending, so the PIN
                            // change is skipped and the account status is checked next.
                            Activation.activationState = ActivationState.RETRIEVE_ACCOUNT_STATUS
                        }
                    } else {
                        FirebaseAnalyticsHelper.logAnalytic(
                            name = "vvm_activation",
                            tag = "activateRemainingTasksAfterAuthentication",
                            message = "doRetrieveVVMServiceProfile failed",
                            false
                        )
                        // The error code comes from doRetrieveVVMServiceProfile. It is VMC with
                        // the result code, NoInternetConnection, or VMC, 0, 0 for a blank MSISDN.
                        Activation.activationStateErrorCode =
                            authenticationStatus.errorCode
                        Activation.activationState =
                            ActivationState.FAILED
                    }
                }

                ActivationState.ACTIVATE_VVM_SERVICE -> {
                    // Returns the repository result after logging. newUserTutorial below is read
                    // from the profile stored in preferences, not from this result.
                    val apiResult = doActivateVVMService()
                    when (apiResult.status) {
                        ApiResult.Status.SUCCESS -> {
                            val vmProfileBody = getStoredVVMServiceProfile()
                            val newUserTutorial = vmProfileBody.newUserTutorial
                            FirebaseAnalyticsHelper.logAnalytic(
                                name = "vvm_activation",
                                tag = "activateRemainingTasksAfterAuthentication",
                                message = "doActivateVVMService",
                                true
                            )
                            // Same exit as in the profile step: a pending tutorial leaves the loop
                            // and advances OobeMachine.
                            if (newUserTutorial == true) {
                                // New user tutorial is pending: exit the machine
                                OobeMachine.pinFinished = false

                                nextState()

                                break
                            } else {
                                // With no tutorial pending, the PIN change is skipped here as
                                // well.
                                Activation.activationState = ActivationState.RETRIEVE_ACCOUNT_STATUS
                            }
                        }

                        ApiResult.Status.ERROR -> {

                            FirebaseAnalyticsHelper.logAnalytic(
                                name = "vvm_activation",
                                tag = "activateRemainingTasksAfterAuthentication",
                                message = "doActivateVVMService failed",
                                false
                            )
                            // Built from the activation result code. For example, result code 500
                            // gives ErrorCode.from("VMC", 500, 0).
                            Activation.activationStateErrorCode =
                                ErrorCode.from("VMC", apiResult.code, 0)
                            Activation.activationState = ActivationState.FAILED
                        }

                        ApiResult.Status.NoNetworkConnection -> {
                            Activation.activationStateErrorCode =
                                ErrorCode.NoInternetConnection
                            Activation.activationState = ActivationState.FAILED
                        }
                    }
                }

                ActivationState.RETRIEVE_ACCOUNT_STATUS -> {
                    // classOfService is null when the stored profile has none. Null does not equal
                    // "350", so the account status is then fetched.
                    val cosCheck: String? = getStoredVVMServiceProfile().classOfService
                    // Class of service 350 and the lab brand skip the account status check
                    if (cosCheck == "350" || "mvno" == "tmobileLab") {
                        Activation.activationState = ActivationState.FINISHED
                    } else {
                        val retrieveAccountStatusResponse =
                            accountManager.doRetrieveAccountStatus()
                        when (retrieveAccountStatusResponse.status) {
                            ApiResult.Status.SUCCESS -> {
                                FirebaseAnalyticsHelper.logAnalytic(
                                    name = "vvm_activation",
                                    tag = "activateRemainingTasksAfterAuthentication",
                                    message = "doRetrieveAccountStatus",
                                    true
                                )
                                // Takes the current value of the preference flow. A suspended user
                                // ends the run in SUSPENDED_ACCOUNT instead of FINISHED.
                                val userStatus: UserStatus =
                                    OobeMachine.prefs.userAccountStatusFlow.first()
                                Activation.activationState = if (userStatus.isSuspendedUser()) {
                                    ActivationState.SUSPENDED_ACCOUNT
                                } else {
                                    ActivationState.FINISHED
                                }
                            }

                            ApiResult.Status.ERROR -> {
                                FirebaseAnalyticsHelper.logAnalytic(
                                    name = "vvm_activation",
                                    tag = "activateRemainingTasksAfterAuthentication",
                                    message = "doRetrieveAccountStatus failed",
                                    false
                                )
                                // Carries the response's correlation id, while the VMC codes carry
                                // 0 or a transaction id in that place.
                                Activation.activationStateErrorCode =
                                    ErrorCode.from(
                                        "VMK",
                                        retrieveAccountStatusResponse.code,
                                        retrieveAccountStatusResponse.correlationId
                                    )
                                Activation.activationState = ActivationState.FAILED
                            }

                            ApiResult.Status.NoNetworkConnection -> {
                                FirebaseAnalyticsHelper.logAnalytic(
                                    name = "vvm_activation",
                                    tag = "activateRemainingTasksAfterAuthentication",
                                    message = "doRetrieveAccountStatus failed",
                                    false
                                )
                                Activation.activationStateErrorCode =
                                    ErrorCode.NoInternetConnection
                                Activation.activationState = ActivationState.FAILED
                            }

                            else -> {}
                        }
                    }
                }

                ActivationState.CHANGE_VVM_PIN -> {
                    // Empty when setVVMPinInput has not been called on this instance, even if
                    // OobeMachine.pinFinished is true from an earlier one.
                    val newPin: String = inputVVMPin
                    // The old pin is the last four characters of the saved MSISDN without its
                    // prefix, for example "5551234567" gives "4567". Fewer than four characters
                    // are used whole. A blank result goes to CHANGE_PIN_FAILED without calling
                    // changePinAndSetTutorial.
                    val oldPin: String = authUtil.getSavedMSISDN().withoutPrefix().takeLast(4)
                    Timber.tag("Activation")
                        .d("pin Setup:")
                    if (oldPin.isBlank()) {
                        Activation.activationState = ActivationState.CHANGE_PIN_FAILED
                    } else {
                        // changePinAndSetTutorial returns the next state, normally
                        // RETRIEVE_ACCOUNT_STATUS or CHANGE_PIN_FAILED, and runs on the IO dispatcher.
                        Activation.activationState =
                            withContext(Dispatchers.IO) { changePinAndSetTutorial(oldPin, newPin) }
                    }
                }

                ActivationState.EXIT -> {
                    break
                }

                ActivationState.FINISHED -> {
                    // Skipped when this instance never ran INITIAL and the start time is still 0.
                    if (activationStartTime > 0) {
                        metricOperations.setMetricTimer(
                            "activation.finished.timeElapsed",
                            (System.nanoTime() - activationStartTime).toDuration(DurationUnit.NANOSECONDS)
                        )
                    }
                    metricOperations.incrementMetricCounter("activation.completed")

                    // Marks SIM swap handling, PIN, service and OOBE as finished before the
                    // remaining steps. With the OOBE finished, later doAuthentication calls take
                    // the already-activated MSISDN check.
                    simSwapManager.setFinished()
                    OobeMachine.pinFinished = true
                    OobeMachine.setServiceFinished(true)
                    OobeMachine.setOobeFinished(true)

                    // Saves the serial of the SIM now in the device as the activated one.
                    authUtil.setSimSerialNumber(preferences.currentSimSerial.first())

                    // doSyncData returns a launched Job that is not joined, so greeting and
                    // voicemail sync run alongside the rest of this step.
                    doSyncData()

                    // getCurrentDate may return null. In that case the install date is left as it
                    // was, and it is overwritten on every finished run otherwise.
                    DateFormatUtil.getCurrentDate()?.let {
                        preferences.setInstallDate(it.getStringTimeStampWithDate())
                    }
                    Timber.tag("Activation").d("prefs.installDate=" + preferences.installDate.first())

                    // ECI registration runs before the OOBE advances. nextState only launches a
                    // coroutine, and EXIT then ends the loop.
                    doECIRegistration()
                    nextState()
                    Activation.activationState = ActivationState.EXIT
                }

                ActivationState.FAILED -> {
                    // The error code stays on Activation and the state stays FAILED, so the next
                    // call restarts at INITIAL.
                    onError(Activation.activationStateErrorCode)
                    metricOperations.incrementMetricCounter("activation.failed")
                    metricOperations.setMetricTimer(
                        "activation.failed.timeElapsed",
                        (System.nanoTime() - activationStartTime).toDuration(DurationUnit.NANOSECONDS)
                    )
                    // Analytics gets the fixed code 1700 in this branch, while onError receives
                    // the stored error code.
                    FirebaseAnalyticsHelper.logAnalytic("vvm_activation", "activateRemainingTasksAfterAuthentication", "ActivationState.FAILED", 1700, false)
                    break
                }

                ActivationState.SUSPENDED_ACCOUNT -> {
                    // Reported with a fixed code rather than one from the account call. The state
                    // stays SUSPENDED_ACCOUNT, so a later call reports it again.
                    onError(ErrorCode.from("activate", 0, 1700))
                    metricOperations.setMetricTimer(
                        "activation.suspended.timeElapsed",
                        (System.nanoTime() - activationStartTime).toDuration(DurationUnit.NANOSECONDS)
                    )
                    FirebaseAnalyticsHelper.logAnalytic("vvm_activation", "activateRemainingTasksAfterAuthentication", "ActivationState.SUSPENDED_ACCOUNT", 1700, false)
                    break
                }

                ActivationState.CHANGE_PIN_FAILED -> {
                    // The stored value is the error reason and is read before being overwritten
                    // with 2. For example, a stored 5 is reported as ErrorCode.from("activate", 0,
                    // 5), and the preference then holds 2.
                    val errorCode = preferences.vmPinSetupFailedFlow.first().toInt()
                    preferences.setVmPinSetupFailedFlow(2)
                    onError(ErrorCode.from("activate", 0, errorCode))
                    metricOperations.incrementMetricCounter("activation.pin.error")
                    metricOperations.setMetricTimer(
                        "activation.pin.change.error.timeElapsed",
                        (System.nanoTime() - activationStartTime).toDuration(DurationUnit.NANOSECONDS)
                    )
                    // The same reason code read above goes to analytics.
                    FirebaseAnalyticsHelper.logAnalytic("vvm_activation", "activateRemainingTasksAfterAuthentication", "ActivationState.CHANGE_PIN_FAILED", errorCode, false)
                    break
                }
            }
        }
        Timber.tag("Activation").d("end of activation state loop")
    }

    /**
     * Handles the result of fetching the FCM registration token.
     */
    private fun onRemainingTasksCompleted(model: SetupViewModel, task: Task<String>) {
        // Works on the given model rather than on this instance. A non-blank token is stored and
        // registered in the model's scope, and registerPushToken's return value is not used here,
        // unlike in REGISTER_PUSHTOKEN where it becomes the next state.
        if (task.isSuccessful) {
            val token = task.result.toString()
            model.pushToken = token
            Timber.tag("SetupViewModel").i("Get FCM registration token.", Jargs.hashString("push-token", model.pushToken))

            if (!model.pushToken.isBlank()) {
                model.viewModelScope.launch {
                    model.registerPushToken()
                }
            }
        } else {
            Timber.tag("SetupViewModel").w(task.exception, "Retrieve push-token. Fetch Firebase instance failed.")
            FirebaseAnalyticsHelper.logAnalytic(
                "vvm_activation",
                "activateRemainingTasksAfterAuthentication",
                "Retrieve push-token. Fetch Firebase instance failed.",
                false
            )

            // A failed request takes the same failure path as the listener in RETRIEVE_FCM_TOKEN.
            model.viewModelScope.launch {
                model.markActivationFailedAndRetry()
            }
        }
    }

    /**
     * Starts phone number verification for enhanced caller information when the feature is
     * enabled, the permissions are granted and the number is not yet verified. In every other case
     * it returns without doing anything.
     */
    private suspend fun doECIRegistration() {
        // IS_MVNO_USER overrides the feature flag. A null feature list or a null eci value counts
        // as disabled.
        val eciFeatureEnabled = if (Constants.IS_MVNO_USER) false
        else features.getAvailableFeatures()?.eci
            ?: false

        Timber.tag("SetupViewModel").i("eci feature check", Jargs.bool("eciFeatureEnabled", eciFeatureEnabled))

        if (!eciFeatureEnabled || !enhancedCallerInformationManager.isRequiredPermissionsAllowed(mApplication)) {
            return
        }

        // Only an unverified number leads to the verification step.
        val isECIOn = enhancedCallerInformationManager.isPhoneNumberVerified(mApplication)
        if (!isECIOn) {
            // The check is launched, not awaited, so this method returns before it finishes.
            verifyPhoneNumberStep()
        }
    }


    /**
     * Reads the latest stored profile once. Its callers run after doRetrieveVVMServiceProfile has
     * stored a profile.
     */
    private suspend fun getStoredVVMServiceProfile() = preferences.storedVVMServiceProfile.first()

    /**
     * Returns only the carrier privilege result. The pre-Android 10 READ_PHONE_STATE check is
     * computed just to be logged.
     */
    private fun hasCarrierPrivileges(): Boolean {
        val hasPrivileges = UtilityImpl.hasCarrierPrivileges(mApplication.applicationContext)
        val isBelowAndroid10WithReadPhoneState = UtilityImpl.checkOS10BelowWithReadPhoneState(mApplication.applicationContext)
        Timber.tag("SetupViewModel").i(
            "checkCarrierPrivilegesAndPermission",
            Jargs.bool("hasCarrierPrivileges", hasPrivileges),
            Jargs.bool("belowAndroid10WithReadPhoneState", isBelowAndroid10WithReadPhoneState)
        )
        return hasPrivileges
    }

    private fun isSupportedCarrier(): Boolean {
        val isSupportedCarrier = UtilityImpl.isSupportedCarrier(mApplication.applicationContext)
        // MCC and MNC values are joined with "|" for the log. For example, "310" and "260" are
        // logged as "310|260".
        val mcc = UtilityImpl.getMCCMNC(mApplication.applicationContext).joinToString("|")

        Timber.tag("SetupViewModel").i(
            "checkIsSupportedCarrier",
            Jargs.bool("isSupportedCarrier", isSupportedCarrier),
            Jargs.string("mccmnc", mcc)
        )
        return isSupportedCarrier
    }

    private fun isValidWifiState(): Boolean {
        // Wifi is acceptable with carrier privileges or when wifi is not connected. Only the
        // combination of no privileges and connected wifi counts as invalid.
        return UtilityImpl.hasCarrierPrivileges(mApplication.applicationContext) || !connectivity.isWifiConnected()
    }

    /**
     * Overwrites the stored profile that the activation loop reads back.
     */
    private suspend fun storeVVMServiceProfileNew(vmProfileBody: VMProfileBody) {
        preferences.setVMProfileBody(vmProfileBody)
    }

    /**
     * Checks whether the sim and wifi state are valid and stores the results.
     */
    fun checkValidSimOrWifiState() {
        // Both flags are recomputed on every call. Only an invalid SIM is logged to analytics,
        // with code 700.
        invalidWifiState = !isValidWifiState()
        invalidSim = !isSupportedCarrier()

        if (invalidSim) {
            FirebaseAnalyticsHelper.logAnalytic(
                "vvm_activation", "checkValidSimOrWifiState",
                "authentication invalidSim=$invalidSim", 700, false
            )
        }
    }

    /**
     * Do VM service activation call to backend
     */
    suspend fun doActivateVVMService(): ApiResult<Boolean> = withContext(Dispatchers.IO) {
        // Sends a partial profile with only vvm set to true for the saved MSISDN. It runs on the
        // IO dispatcher and returns the repository result after logging.
        val msisdn = authUtil.getSavedMSISDN()
        val updateRequestBody = VMProfileBody(vvm = true)
        val vmResponse = myAccountRepository.updateVVMServiceProfile(msisdn, updateRequestBody)
        when (vmResponse.status) {
            // On success the data is only logged. The also block runs on the let result, so the
            // analytics event is sent even when data is null.
            ApiResult.Status.SUCCESS -> vmResponse.data?.let { s ->
                Timber.tag("Activation")
                    .d("doActivateVVMService", Jargs.type("vmResponse", s))
            }.also {
                FirebaseAnalyticsHelper.logAnalytic(
                    "vvm_activation", "doActivateVVMService",
                    "ApiResult.Status.SUCCESS", vmResponse.code, true
                )
            }

            ApiResult.Status.ERROR -> {
                Timber.tag("Activation").e("doActivateVVMService error", Jargs.string("errorMessage", vmResponse.message))

                FirebaseAnalyticsHelper.logAnalytic(
                    "vvm_activation", "doActivateVVMService",
                    vmResponse.message ?: "ApiResult.Status.ERROR", vmResponse.code, false
                )
            }

            // The result message, or a fixed text when it is null, goes to analytics.
            ApiResult.Status.NoNetworkConnection -> {
                Timber.tag("Activation")
                    .e("An Unfortunate Server error", Jargs.string("errorMessage", vmResponse.message))

                FirebaseAnalyticsHelper.logAnalytic(
                    "vvm_activation", "doActivateVVMService",
                    vmResponse.message ?: "An Unfortunate Server error", vmResponse.code, false
                )
            }
            else -> {
            }
        }
        vmResponse
    }

    /**
     * Performs one of (in order) [FastAkaManager.performFastAkaAuthentication],
     * [FullAkaManager.performFullAkaAuthentication] or
     * [IPAuthManager.performIPAuthentication]. The complexity of deciding which
     * call to make is handled internally. Calling this method may trigger actual networking.
     */
    suspend fun doAuthentication(isSuccess : suspend (Boolean, ErrorCode, String) -> Unit) {
        Timber.tag("SetupViewModel").d( "doAuthentication")

        // The device id is base64 encoded for every manager call below. A null id is passed to the
        // encoder as an empty string.
        val deviceId = mUtility.getDeviceId(mApplication.applicationContext, preferences)
        val deviceIdBase64 = mUtility.getBase64String(deviceId.orEmpty())

        // With carrier privileges, the SIM identity drives AKA authentication, with a fallback to
        // IP authentication. Without them, only IP authentication and the IP MSISDN lookup are
        // used. Every path that returns normally calls isSuccess exactly once.
        if (hasCarrierPrivileges()) {
            val imsi = mUtility.getIMSI(mApplication.applicationContext)
            val mccmnc = mUtility.getMCCMNC(mApplication.applicationContext)
            val imsiDomain = mUtility.getIMSIDomain(mccmnc)
            // The EAP identity combines the IMSI with a domain derived from MCC/MNC, and it is
            // what the AKA managers receive.
            val imsiEap = mUtility.getIMSIEAPFormat(imsi, imsiDomain)

            // Already activated with a valid SIT: only check whether the MSISDN changed
            if (OobeMachine.getOobeFinished() && !mUtility.needSitRefresh(preferences)) {
                // The lookup uses the saved AKA token. A returned response gives the number the
                // SIM now has.
                val msisdnStatus = fastAkaManager.getMsisdnFastAka(
                    imsiEap, deviceIdBase64, authUtil.getSavedAkaToken()
                )
                Timber.tag("AppAuthentication").i(
                    "getMsisdnFastAka",
                    Jargs.bool("isSuccessful", msisdnStatus.isSuccess),
                    Jargs.string("responseCode", msisdnStatus.errorCode.reasonCode),
                    Jargs.string("message", msisdnStatus.message)
                )
                FirebaseAnalyticsHelper.logAnalytic("vvm_activation",
                    "getMsisdnFastAka", msisdnStatus.message,
                    msisdnStatus.errorCode.reasonCode, msisdnStatus.isSuccess)
                if (msisdnStatus.msisdnResponse != null) {
                    val msisdn = msisdnStatus.msisdnResponse!!.msisdn
                    authUtil.setCurrentSimMSISDN(msisdn)
                    // True when the SIM now reports a different number than the saved one,
                    // compared without prefix. The same flag also steers the push token step in
                    // INITIAL.
                    this.refreshManagePushToken = msisdn != authUtil.getSavedMSISDN().withoutPrefix()
                    if (!refreshManagePushToken) {
                        isSuccess(
                            true,
                            msisdnStatus.errorCode,
                            "Already activation successful - No need of refresh tokens and authentication"
                        )
                        return
                    }

                    Timber.tag("SetupViewModel").d(
                        "MSISDN changed. Performing fastaka authentication to refresh sit token.",
                        Jargs.string("old Msisdn", authUtil.getSavedMSISDN().withoutPrefix()),
                        Jargs.string("new Msisdn", msisdn)
                    )
                    // A changed MSISDN runs fast AKA again with the same saved token, and its
                    // result is final with no fallback.
                    val status = fastAkaManager.performFastAkaAuthentication(
                        imsiEap, deviceIdBase64, authUtil.getSavedAkaToken()
                    )
                    FirebaseAnalyticsHelper.logAnalytic("vvm_activation",
                        "performFastAkaAuthentication", status.message,
                        status.errorCode.reasonCode, status.isSuccess)
                    isSuccess(status.isSuccess, status.errorCode, status.message)
                    return
                }
                // No MSISDN came back, so the saved AKA token is cleared. The blank-token branch
                // below then goes straight to full AKA.
                authUtil.setAkaToken("")
            }

            Timber.tag("AppAuthentication").d(
                "properties fetched",
                Jargs.hashString("imsi", imsi),
                Jargs.hashString("deviceId", deviceId),
                Jargs.hashString("imsiDomain", imsiDomain),
                Jargs.hashString("imsieap", imsiEap),
                Jargs.hashString("deviceIdBase64", deviceIdBase64, true)
            )
            // SIM readiness is checked before any AKA call. A blank IMSI and a missing MCC/MNC
            // both report UnsupportedCarrier.
            if (imsi.isBlank()) {
                metricOperations.incrementMetricCounter("activation.sim.notReady")
                Timber.tag("AppAuthentication").e("imsi is null")
                val msg = "Missing IMEI. SIM card is not ready."
                val code = ErrorCode.UnsupportedCarrier
                FirebaseAnalyticsHelper.logAnalytic("vvm_activation",
                    "doAuthentication", msg, code.reasonCode, false)
                isSuccess(false, code, msg)
                return
            } else if (mccmnc.isNullOrEmpty()) {
                metricOperations.incrementMetricCounter("activation.sim.notReady")
                Timber.tag("AppAuthentication").i("mnc, or mcc not available")
                val msg = "Missing MCC MNC. SIM card is not ready."
                val code = ErrorCode.UnsupportedCarrier
                FirebaseAnalyticsHelper.logAnalytic("vvm_activation", "doAuthentication",
                        msg, code.reasonCode, false)
                isSuccess(false, code, msg)
                return
            } else {
                val savedToken = authUtil.getSavedAkaToken()
                // Recorded as AKA before the attempt. It is not changed here if the flow later
                // falls back to IP authentication.
                preferences.setAuthenticationType(AuthenticationType.AUTH_AKA)

                val status: AuthenticationStatus
                if (!savedToken.isBlank()) {
                    status = fastAkaManager.performFastAkaAuthentication(
                        imsiEap, deviceIdBase64, savedToken
                    )
                    // Success, or a failure that does not ask for full AKA, is reported directly
                    // unless the failure asks for IP authentication. For example, a failure with
                    // shouldFallToFullAka false and shouldFallToIpAuth true goes on to IP
                    // authentication.
                    if (status.isSuccess || !status.shouldFallToFullAka) {
                        if (!status.isSuccess && status.shouldFallToIpAuth) {
                            // falls back to IP authentication below
                        } else {
                            FirebaseAnalyticsHelper.logAnalytic("vvm_activation",
                                "performFastAkaAuthentication", status.message,
                                status.errorCode.reasonCode, status.isSuccess)
                            isSuccess(status.isSuccess, status.errorCode, status.message)
                            return
                        }
                    } else {
                        // Fast AKA failed and asked for full AKA. The full AKA result is final,
                        // with no IP fallback on this path.
                        val fullAkaStatus = fullAkaManager.performFullAkaAuthentication(
                            imsiEap,
                            deviceIdBase64
                        )
                        FirebaseAnalyticsHelper.logAnalytic(
                            "vvm_activation",
                            "performFullAkaAuthentication",
                            fullAkaStatus.message,
                            fullAkaStatus.errorCode.reasonCode,
                            fullAkaStatus.isSuccess
                        )
                        isSuccess(fullAkaStatus.isSuccess, fullAkaStatus.errorCode, fullAkaStatus.message)
                        return
                    }
                } else {
                    // With no saved token, full AKA runs first. IP authentication follows only
                    // when full AKA fails and asks for it.
                    status = fullAkaManager.performFullAkaAuthentication(
                        imsiEap,
                        deviceIdBase64
                    )
                    FirebaseAnalyticsHelper.logAnalytic(
                        "vvm_activation",
                        "performFullAkaAuthentication",
                        status.message,
                        status.errorCode.reasonCode,
                        status.isSuccess
                    )
                    if (!status.isSuccess && status.shouldFallToIpAuth) {
                        // falls back to IP authentication below
                    } else {
                        isSuccess(status.isSuccess, status.errorCode, status.message)
                        return
                    }
                }
            }

            // Reached only from the two IP fallbacks above.
            val status = iPAuthManager.performIPAuthentication(deviceIdBase64)
            FirebaseAnalyticsHelper.logAnalytic("vvm_activation",
                "performIPAuthentication",
                status.message, status.errorCode.reasonCode, status.isSuccess)
            isSuccess(status.isSuccess, status.errorCode, status.message)
        } else {
            // Without privileges, a first activation or a SIT that needs refreshing goes straight
            // to IP authentication.
            if (!OobeMachine.getOobeFinished() || mUtility.needSitRefresh(preferences)) {
                val status = iPAuthManager.performIPAuthentication(deviceIdBase64)
                FirebaseAnalyticsHelper.logAnalytic("vvm_activation",
                    "performIPAuthentication",
                    status.message, status.errorCode.reasonCode, status.isSuccess)
                isSuccess(status.isSuccess, status.errorCode, status.message)
                return
            }
            Timber.tag("SetupViewModel").d("doAuthentication preparing to getMsisdnIp")

            var status: AuthenticationStatus? = null
            var msisdnResponse: MSISDNResponse? = null
            // The MSISDN lookup needs the mobile network, so wifi alone is not enough. The network
            // is released in finally even if the lookup throws.
            if (!connectivity.acquireMobileNetwork()) {
                val msg = "no LTE connection as it is fine to have WiFi on"
                FirebaseAnalyticsHelper.logAnalytic("vvm_activation",
                    "doAuthentication",
                    msg, ErrorCode.NoMobileDataNetwork.reasonCode, false)
                isSuccess(false, ErrorCode.NoMobileDataNetwork, msg)
            } else {
                try {
                    status = iPAuthManager.getMsisdnIp(deviceIdBase64)
                    msisdnResponse = status.msisdnResponse
                } finally {
                    connectivity.releaseMobileNetwork()
                }
            }

            // When the mobile network could not be acquired, isSuccess was already called with
            // NoMobileDataNetwork, so this only logs and returns. A lookup without a response
            // reports its status.
            if (status == null || msisdnResponse == null) {
                FirebaseAnalyticsHelper.logAnalytic("vvm_activation",
                    "getMsisdnIp",
                    "msisdnResponse is null", false)
                if (status != null) {
                    isSuccess(false, status.errorCode, status.message)
                }
                return
            }
            // Past the null check, both status and response are set, and the same comparison as in
            // the AKA path decides whether authentication runs again.
            val msisdn = msisdnResponse.msisdn
            FirebaseAnalyticsHelper.logAnalytic("vvm_activation",
                "getMsisdnIp", "isValidResponse=" + msisdnResponse.isValidResponse(), true)
            authUtil.setCurrentSimMSISDN(msisdn)
            this.refreshManagePushToken = msisdn != authUtil.getSavedMSISDN().withoutPrefix()
            if (!refreshManagePushToken) {
                isSuccess(
                    true,
                    status.errorCode,
                    "Already activation successful - No need of refresh tokens and authentication"
                )
                return
            }

            Timber.tag("SetupViewModel").d ("perform IPAuthentication in msisdn change",
                    Jargs.bool("hasCarrierPrivileges", false),
                    Jargs.bool("sitExpired", false),
                    Jargs.string("old Msisdn", authUtil.getSavedMSISDN().withoutPrefix()),
                    Jargs.string("new Msisdn", msisdn)
            )

            // Passes the looked-up MSISDN response to IP authentication. isSuccess is called
            // before the analytics log.
            val ipAuthStatus = iPAuthManager.performIPAuthentication(deviceIdBase64, msisdnResponse)
            isSuccess(ipAuthStatus.isSuccess, ipAuthStatus.errorCode, ipAuthStatus.message)
            if (ipAuthStatus.isSuccess) {
                FirebaseAnalyticsHelper.logAnalytic("vvm_activation",
                    "performIPAuthentication", "authStatus.isSuccess=true", true)
            } else {
                FirebaseAnalyticsHelper.logAnalytic("vvm_activation",
                    "performIPAuthentication", ipAuthStatus.message,
                    ipAuthStatus.errorCode.reasonCode, false)
            }
        }
    }

    /**
     * Sends the PIN change for the saved MSISDN in the caller's context. It returns true only for
     * SUCCESS, and errors or a lost network give false after logging.
     */
    suspend fun doChangeVVMPin(oldPin: String, newPin: String): Boolean {
        val msisdn = authUtil.getSavedMSISDN()
        var returnValue = false
        val apiResult =
            myAccountRepository.updateVMPin(msisdn, oldPin, newPin)
        when (apiResult.status) {
            ApiResult.Status.SUCCESS -> {
                returnValue = true
                apiResult.data?.let { result ->
                    Timber.tag("Activation").d("doChangeVVMPin response", Jargs.type("vmResponse", result))
                }
                FirebaseAnalyticsHelper.logAnalytic(
                    "vvm_activation",
                    "doChangeVVMPin",
                    "ApiResult.Status.SUCCESS",
                    apiResult.code,
                    true
                )
            }
            ApiResult.Status.ERROR -> {
                Timber.tag("Activation").e("doChangeVmPin error", Jargs.string("errorMessage", apiResult.message))
                FirebaseAnalyticsHelper.logAnalytic(
                    "vvm_activation",
                    "doChangeVVMPin",
                    "ApiResult.Status.ERROR",
                    apiResult.code,
                    false
                )
            }

            else -> {
                Timber.tag("Activation").e("An Unfortunate Server error", Jargs.string("errorMessage", apiResult.message))
                FirebaseAnalyticsHelper.logAnalytic(
                    "vvm_activation_failure",
                    "doChangeVVMPin",
                    "An Unfortunate Server error",
                    apiResult.code,
                    false
                )
            }
        }
        return returnValue
    }

    /**
     * Fetches the profile on the IO dispatcher and stores it on success. The returned status
     * carries isSuccess and the error code that the activation loop reports.
     */
    suspend fun doRetrieveVVMServiceProfile(): AuthenticationStatus = withContext(Dispatchers.IO) {
        val msisdn = authUtil.getSavedMSISDN()
        // A blank saved MSISDN fails at once with VMC, 0, 0, before any SIT check or network call.
        if (msisdn.isBlank) {
            Timber.tag("Activation").e("msisdn blank so api call failed")
            FirebaseAnalyticsHelper.logAnalytic(
                "vvm_activation", "doRetrieveVVMServiceProfile", "msisdn blank so api call failed", false
            )
            return@withContext AuthenticationStatus(false, "", ErrorCode.from("VMC", 0, 0))
        }

        Timber.tag("AppAuthentication").v("doRetrieveVVMServiceProfile", Jargs.string("msisdn", msisdn.withoutPrefix()))

        val status: AuthenticationStatus

        //make api call only if SIT-Token is available and only if msisdn is not blank
        val apiResult =
            if (OobeMachine.prefs.sitToken.first().isNotEmpty()) {
              myAccountRepository.getVmProfileResponse(msisdn)
            } else {
                ApiResult.error("SIT-Token empty")
            }


        // Logged whenever data carries a profile, before the status is checked.
        apiResult.data?.vmProfileBody?.let { vmServiceProfile ->
            Timber.tag("Activation").i("vmServiceProfile apiResult",
            Jargs.bool("blocked", vmServiceProfile.blocked),
            Jargs.string("classOfService", vmServiceProfile.classOfService),
            Jargs.string("language", vmServiceProfile.language),
            Jargs.bool("newUserTutorial", vmServiceProfile.newUserTutorial),
            Jargs.bool("vmToEmail", vmServiceProfile.vmToEmail),
            Jargs.bool("vmToSms", vmServiceProfile.vmToSms),
            Jargs.bool("vvm", vmServiceProfile.vvm)
            )
        }

        when (apiResult.status) {
            ApiResult.Status.SUCCESS -> {
                apiResult.data?.let { vmProfileResponse ->
                    storeVVMServiceProfileNew(vmProfileResponse.vmProfileBody)
                    FirebaseAnalyticsHelper.logAnalytic(
                        "vvm_activation",
                        "doRetrieveVVMServiceProfile",
                        "ApiResult.Status.SUCCESS",
                        true
                    )
                }
                // A SUCCESS with no data still counts as a failure. For example, code 204 with
                // null data gives isSuccess false and ErrorCode.from("VMC", 204, 0).
                status = AuthenticationStatus(apiResult.data != null, "", ErrorCode.from("VMC", apiResult.code, 0))
            }

            ApiResult.Status.ERROR -> {
                Timber.tag("Activation").e("doRetrieveServiceProfile error", Jargs.string("errorMessage", apiResult.message))
                FirebaseAnalyticsHelper.logAnalytic(
                    "vvm_activation",
                    "doRetrieveVVMServiceProfile",
                    "${apiResult.message ?: "ApiResult.Status.ERROR"}",
                    apiResult.code,
                    false
                )
                // Unlike in the blank MSISDN case, this code carries the result's transaction id.
                status = AuthenticationStatus(false, "", ErrorCode.from("VMC", apiResult.code, apiResult.trxId))
            }

            ApiResult.Status.NoNetworkConnection -> {
                Timber.tag("Activation").e("No Network Connection", Jargs.string("errorMessage", apiResult.message))
                FirebaseAnalyticsHelper.logAnalytic(
                    "vvm_activation",
                    "doRetrieveVVMServiceProfile",
                    "${apiResult.message ?: "No Network Connection"}",
                    apiResult.code,
                    false
                )
                // Network loss gets its own message and NoInternetConnection instead of a VMC
                // code.
                status = AuthenticationStatus(false, "No Network Connection", ErrorCode.NoInternetConnection)
            }
        }
        status
    }

    /**
     * Sets newUserTutorial in the remote profile for the saved MSISDN and returns true only on
     * SUCCESS. The stored profile in preferences is not updated by this method.
     */
    suspend fun doSetNewUserTutorial(newUserTutorial: Boolean): Boolean {
        var returnValue = false
        val msisdn = authUtil.getSavedMSISDN()
        val vmProfileBody = VMProfileBody(newUserTutorial = newUserTutorial)

        val apiResult =
            myAccountRepository.updateVVMServiceProfile(msisdn, vmProfileBody)
        when (apiResult.status) {
            ApiResult.Status.SUCCESS -> {
                returnValue = true
                apiResult.data?.let { result ->
                    Timber.tag("Activation").d("setNewUserTutorial response", Jargs.type("vmResponse", result))
                }
                FirebaseAnalyticsHelper.logAnalytic(
                    "vvm_activation",
                    "doSetNewUserTutorial",
                    "ApiResult.Status.SUCCESS",
                    apiResult.code,
                    true
                )
            }

            ApiResult.Status.ERROR -> {
                Timber.tag("Activation").e("setNewUserTutorial error", Jargs.string("errorMessage", apiResult.message))
                FirebaseAnalyticsHelper.logAnalytic(
                    "vvm_activation",
                    "doSetNewUserTutorial",
                    "${apiResult.message ?: "ApiResult.Status.ERROR"}",
                    apiResult.code,
                    false
                )
            }

            else -> {
                Timber.tag("Activation").e("An Unfortunate Server error", Jargs.string("errorMessage", apiResult.message))
                FirebaseAnalyticsHelper.logAnalytic(
                    "vvm_activation",
                    "doSetNewUserTutorial",
                    "${apiResult.message ?: "An Unfortunate Server error"}",
                    apiResult.code,
                    false
                )
            }
        }
        return returnValue
    }

    suspend fun handleDatabaseChangesForMsisdnDifference() {
        Timber.tag("SetupViewModel").d("handleDatabaseChangesForMsisdnDifference")
        // Runs only when AuthUtil reports an MSISDN change. The stored MSISDN, without prefix, and
        // the current SIM MSISDN are read and passed to the database load before
        // authUtil.setMSISDN runs.
        if (authUtil.isMsisdnChange()) {
            Timber.tag("SetupViewModel").d("MsisdnChanged. LoadDatabaseForChangedMsisdn")
            val storedMSISDN = preferences.msisdn.first().withoutPrefix()
            val currentSimMsisdn = preferences.currentSimMsisdn.first()
            repository.loadDatabaseForChangedMsisdn(storedMSISDN, currentSimMsisdn)
            authUtil.setMSISDN()
        }
    }

    /**
     * Sets the application setup state.
     */
    fun setSetupState(oobe: OobeState) {
        // Also resets the activation machine to INITIAL, so the next activation run starts over
        // even after EXIT.
        OobeMachine.oobeState = oobe
        Activation.activationState = ActivationState.INITIAL
        // postValue is delivered later on the main thread, so value may still show the previous
        // state right after this call. The comparison only skips posting a state that is already
        // current.
        if (_setupState.value != oobe) {
            _setupState.postValue(oobe)
        }
    }

    fun setVVMPinInput(vvmPin: String) {
        // Also marks the PIN step done in OobeMachine, which lets a later activation call jump to
        // CHANGE_VVM_PIN.
        userInputNewVVMPin = vvmPin
        OobeMachine.pinFinished = true
    }

    fun verifyPhoneNumber() {
        // Runs on the Default dispatcher, and EciChallengeStatusHandler receives this view model
        // to report back to.
        viewModelScope.launch(Dispatchers.Default) {
            enhancedCallerInformationManager.verifyYourPhoneNumber(EciChallengeStatusHandler(this@SetupViewModel))
        }
    }

    fun activateAll() {
        viewModelScope.launch {
            Timber.tag("SetupViewModel").d("Call activateAll")
            try {
                // Logs the privilege, permission and mobile IP context before authentication
                // starts.
                Timber.tag("AppAuthentication").i("start doAuthentication,",
                    Jargs.bool(
                        "hasCarrierPrivileges",
                        UtilityImpl.hasCarrierPrivileges(mApplication.applicationContext)
                    ),
                    Jargs.bool(
                        "READ_PHONE_STATE permission",
                        PermissionsUtil.checkReadPhoneState(mApplication.applicationContext)
                    ),
                    Jargs.string(
                        "ip_addr",
                        mUtility.getMobileIPAddress(true)
                    )
                )
                // The whole authentication flow runs on the Default dispatcher inside this
                // coroutine.
                withContext(Dispatchers.Default) { activateAllFlow() }
            } catch (e: Error) {
                // Only Error throwables reach this handler, and exceptions propagate to
                // viewModelScope. The failure is counted, reported to the UI with code 700 and
                // logged to analytics with code 1900.
                metricOperations.incrementMetricCounter(
                    "authentication.error"
                )
                onError(ErrorCode.from("authentication", 0, 700))

                val errorCodeContext = "activateAll"
                FirebaseAnalyticsHelper.logAnalytic(
                    "vvm_activation",
                    errorCodeContext,
                    "authentication",
                    1900,
                    isSuccess = false
                )
            }
        }
    }

    fun activateRemainingTasksAfterAuth() {
        viewModelScope.launch {
            // The loop runs in viewModelScope and is cancelled with it. Activation.activationState
            // keeps the step it reached.
            activateRemainingTasksAfterAuthentication()
        }
    }

    fun changeDatabaseForDifferentAccount() {
        viewModelScope.launch {
            // Launched without waiting, so callers get no completion signal.
            repository.changeDatabaseForDifferentAccount()
        }
    }

    /**
     * Check initial state: a changed MSISDN leads to the SIM swap state, otherwise to the next OOBE state.
     */
    fun checkInitialState() {
        viewModelScope.launch {
            // A changed MSISDN goes through setSetupState, which also resets activation to
            // INITIAL. Otherwise OobeMachine picks the next state.
            if (authUtil.isMsisdnChange()) {
                setSetupState(SimSwapNewAccount)
            } else {
                nextState()
            }
        }
    }

    /**
     * Calls the sync APIs of greetings, then of voicemails.
     */
    suspend fun doSyncData(): Job = viewModelScope.launch {
        // Launched in viewModelScope and returned as a Job. Greetings sync is triggered before
        // messages sync, in the same coroutine.
        greetingsManager.doTriggerGreetingsSync()
        voicemailsManager.doTriggerMessagesSync()
    }

    /**
     * Go to next OOBE state.
     */
    fun nextState() {
        viewModelScope.launch {
            // OobeMachine decides the next state. It is posted only if it differs, and the init
            // collector then runs handleOobeState for it.
            val oobe = OobeMachine.nextState()
            if (_setupState.value != oobe) {
                _setupState.postValue(oobe)
            }
        }
    }

    /**
     * Handles the given error code in the view model scope.
     */
    fun onError(errorCode: ErrorCode) {
        viewModelScope.launch {
            // onErrorState runs later in its own coroutine, so callers such as the activation loop
            // continue before the error is handled.
            onErrorState(errorCode)
        }
    }

    /**
     * Clears the AKA token, resets the OOBE and service flags, stores the SIM serial number and MSISDN,
     * then goes to the next OOBE state.
     */
    fun onSimSwapNewAccount() {
        viewModelScope.launch {
            // Clearing the AKA token and the OOBE and service flags makes the next
            // doAuthentication take full AKA or IP authentication instead of the already-activated
            // checks.
            authUtil.clearAkaToken()
            OobeMachine.setOobeFinished(false)
            OobeMachine.setServiceFinished(false)
            // The new SIM serial and MSISDN are saved before the OOBE advances.
            authUtil.setSimSerialNumber()
            authUtil.setMSISDN()
            nextState()
        }
    }

    /**
     * Skips the current OOBE step and posts the resulting state if it changed.
     */
    fun onSkip() {
        viewModelScope.launch {
            // Same posting rule as nextState, with OobeMachine choosing the state that follows a
            // skip.
            val oobe = OobeMachine.onSkip()
            if (_setupState.value != oobe) {
                _setupState.postValue(oobe)
            }
        }
    }
}
