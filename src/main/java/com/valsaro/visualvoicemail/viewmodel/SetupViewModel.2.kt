package com.valsaro.visualvoicemail.viewmodel

import com.google.firebase.messaging.FirebaseMessaging
import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.account.AccountManager
import com.valsaro.visualvoicemail.account.model.UserStatus
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.auth.AuthenticationStatus
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.account.isSuspendedUser
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.oobe.Activation
import com.valsaro.visualvoicemail.oobe.ActivationState
import com.valsaro.visualvoicemail.oobe.ErrorCode
import com.valsaro.visualvoicemail.oobe.OobeMachine
import com.valsaro.visualvoicemail.sim.SimSwapManager
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.DateFormatUtil
import com.valsaro.visualvoicemail.utils.FirebaseAnalyticsHelper
import com.valsaro.visualvoicemail.utils.getStringTimeStampWithDate
import com.valsaro.visualvoicemail.viewmodel.observable.ObservableAndroidViewModel
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@OpenForTesting
class SetupViewModel : ObservableAndroidViewModel(), KoinComponent {

    internal val preferences: Prefs by inject()

    internal lateinit var pushToken: String

    private val metricOperations: MetricOperations by inject()
    private val accountManager: AccountManager by inject()
    private val simSwapManager: SimSwapManager by inject()

    private var refreshManagePushToken = false

    private var activationStartTime: Long = 0

    /**
     * Drives the shared Activation.activationState until EXIT, so a later call resumes from
     * wherever an earlier one stopped. The loop also stops early on FAILED, SUSPENDED_ACCOUNT,
     * CHANGE_PIN_FAILED, after starting the token request, or when the new user tutorial is
     * pending.
     */
    suspend fun activateRemainingTasksAfterAuthentication() {
        // Resume at the pin change when the pin step is already finished
        if ((Activation.activationState === ActivationState.RETRIEVE_VVM_SERVICE_PROFILE
                || Activation.activationState === ActivationState.ACTIVATE_VVM_SERVICE)
            && OobeMachine.pinFinished
        ) {
            Activation.activationState = ActivationState.CHANGE_VVM_PIN
        }

        // A failed pin change with the pin step marked finished retries only the pin change, not
        // the whole activation.
        if (Activation.activationState === ActivationState.CHANGE_PIN_FAILED && OobeMachine.pinFinished) {
            Activation.activationState = ActivationState.CHANGE_VVM_PIN
        }

        // After a failure the whole sequence reruns from INITIAL, including the started counter
        // and a new start time.
        if(Activation.activationState === ActivationState.FAILED){
            Activation.activationState = ActivationState.INITIAL
        }

        Timber.tag("Activation").d("activateRemainingTasksAfterAuthentication", Jargs.type("ActivationState" , Activation.activationState))

        while (Activation.activationState !== ActivationState.EXIT) {
            Timber.tag("SetupViewModel").d("ActivationState=${Activation.activationState}")

            when (Activation.activationState) {
                ActivationState.INITIAL -> {
                    metricOperations.incrementMetricCounter("activation.started")
                    OobeMachine.pinFinished = false
                    // Every timeElapsed metric measures from this value. It stays 0 when a run
                    // resumes past INITIAL, and FINISHED skips its timer in that case.
                    activationStartTime = System.nanoTime()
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
                        FirebaseMessaging.c().f()
                            .b { task ->
                                if (!task.isSuccessful) {
                                    Timber.tag("Activation")
                                        .w(task.exception, "RetrieveFCWToken.getInstanceId failed")
                                    // A failed token request is reported as loginFail with HTTP
                                    // 401 and the current correlation id.
                                    Activation.activationStateErrorCode =
                                        ErrorCode.from("loginFail", HttpURLConnection.HTTP_UNAUTHORIZED,
                                            Activation.correlationId
                                        )
                                    Activation.activationState = ActivationState.FAILED
                                    return@b
                                }

                                pushToken = task.result
                                Timber.tag("Activation").i("FCM Registration token received")

                                Activation.activationState = ActivationState.REGISTER_PUSHTOKEN
                            }
                        // The loop is left right after handing the callback to b, so no state the
                        // callback sets is acted on in this call. Carrying on from
                        // REGISTER_PUSHTOKEN or FAILED takes another call to this method.
                        break
                    } catch (e: IllegalStateException) {
                        FirebaseAnalyticsHelper.logAnalytic("vvm_activation", "activateRemainingTasksAfterAuthentication", "ActivationState.FAILED $e", false)
                        Activation.activationStateErrorCode = ErrorCode.from("unknownErr", 0, 1800)
                        Activation.activationState = ActivationState.FAILED
                    }

                ActivationState.REGISTER_PUSHTOKEN -> {
                    // pushToken is lateinit and must have been assigned by the token callback
                    // before this state is reached, because reading it unassigned throws.
                    if (pushToken.isNotBlank()) {
                        // registerPushToken returns the next state and runs on the IO dispatcher.
                        Activation.activationState = withContext(Dispatchers.IO) {
                            registerPushToken()
                        }
                    } else {
                        Timber.tag("Activation").i("Register token failed. push-token is blank.")
                        FirebaseAnalyticsHelper.logAnalytic(
                            category = "vvm_activation",
                            label = "activateRemainingTasksAfterAuthentication",
                            value = "Register token failed. push-token is blank.",
                            false
                        )
                        Activation.activationStateErrorCode =
                            ErrorCode.from("unknownErr", 0, 1800)
                        Activation.activationState =
                            ActivationState.FAILED
                    }
                }

                ActivationState.RETRIEVE_VVM_SERVICE_PROFILE -> {
                    val authenticationStatus: AuthenticationStatus = doRetrieveVVMServiceProfile()
                    if (authenticationStatus.isSuccess) {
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
                            category = "vvm_activation",
                            label = "activateRemainingTasksAfterAuthentication",
                            value = "doRetrieveVVMServiceProfile",
                            true
                        )
                        val newUserTutorial = vmProfileBody.newUserTutorial
                        val vvm = vmProfileBody.vvm
                        // Activate the service if vvm is not set
                        if (vvm != true) {
                            Activation.activationState = ActivationState.ACTIVATE_VVM_SERVICE
                        } else if (newUserTutorial == true) {
                            // vvm is activated and the new user tutorial is pending: exit the machine
                            OobeMachine.pinFinished = false
                            // With vvm on and the tutorial pending, nextState runs and the loop
                            // ends without checking account status. The state is left as it is.
                            nextState()
                            break
                        } else {
                            Activation.activationState = ActivationState.RETRIEVE_ACCOUNT_STATUS
                        }
                    } else {
                        FirebaseAnalyticsHelper.logAnalytic(
                            category = "vvm_activation",
                            label = "activateRemainingTasksAfterAuthentication",
                            value = "doRetrieveVVMServiceProfile failed",
                            false
                        )
                        Activation.activationStateErrorCode =
                            authenticationStatus.errorCode
                        Activation.activationState =
                            ActivationState.FAILED
                    }
                }

                ActivationState.ACTIVATE_VVM_SERVICE -> {
                    val apiResult = doActivateVVMService()
                    when (apiResult.status) {
                        ApiResult.Status.SUCCESS -> {
                            val vmProfileBody = getStoredVVMServiceProfile()
                            val newUserTutorial = vmProfileBody.newUserTutorial
                            FirebaseAnalyticsHelper.logAnalytic(
                                category = "vvm_activation",
                                label = "activateRemainingTasksAfterAuthentication",
                                value = "doActivateVVMService",
                                true
                            )
                            // A null newUserTutorial counts as false, so activation goes on to the
                            // account status check.
                            if (newUserTutorial == true) {
                                // New user tutorial is pending: exit the machine
                                OobeMachine.pinFinished = false

                                nextState()

                                break
                            } else {
                                Activation.activationState = ActivationState.RETRIEVE_ACCOUNT_STATUS
                            }
                        }

                        ApiResult.Status.ERROR -> {

                            FirebaseAnalyticsHelper.logAnalytic(
                                category = "vvm_activation",
                                label = "activateRemainingTasksAfterAuthentication",
                                value = "doActivateVVMService failed",
                                false
                            )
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
                    val cosCheck: String? = getStoredVVMServiceProfile().classOfService
                    // Class of service 350 and the lab brand skip the account status check
                    if (cosCheck == "350" || "mvno" == "tmobileLab") {
                        Activation.activationState = ActivationState.FINISHED
                    } else {
                        val retrieveAccountStatusResponse: ApiResult<Boolean> =
                            accountManager.doRetrieveAccountStatus()
                        // A status not listed below leaves the state unchanged, so the loop calls
                        // doRetrieveAccountStatus again on the next pass.
                        when (retrieveAccountStatusResponse.status) {
                            ApiResult.Status.SUCCESS -> {
                                FirebaseAnalyticsHelper.logAnalytic(
                                    category = "vvm_activation",
                                    label = "activateRemainingTasksAfterAuthentication",
                                    value = "doRetrieveAccountStatus",
                                    true
                                )
                                val userAccountStatusFlow: UserStatus =
                                    OobeMachine.prefs.userAccountStatusFlow.first()
                                // Only the first value of the stored status flow is read. A
                                // suspended user ends in SUSPENDED_ACCOUNT instead of FINISHED.
                                Activation.activationState = if (isSuspendedUser(userAccountStatusFlow)) {
                                    ActivationState.SUSPENDED_ACCOUNT
                                } else {
                                    ActivationState.FINISHED
                                }
                            }

                            ApiResult.Status.ERROR -> {
                                FirebaseAnalyticsHelper.logAnalytic(
                                    category = "vvm_activation",
                                    label = "activateRemainingTasksAfterAuthentication",
                                    value = "doRetrieveAccountStatus failed",
                                    false
                                )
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
                                    category = "vvm_activation",
                                    label = "activateRemainingTasksAfterAuthentication",
                                    value = "doRetrieveAccountStatus failed",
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
                    val newPin: String = getInputVVMPin()
                    // The old pin is the last four characters of the saved MSISDN without its
                    // prefix, for example "5551234567" gives "4567". Fewer than four characters
                    // are used whole. A blank result goes to CHANGE_PIN_FAILED without calling
                    // changeVvmPin.
                    val oldPin: String = getAuthUtil().getSavedMSISDN().withoutPrefix().takeLast(4)
                    Timber.tag("Activation")
                        .d("pin Setup:")
                    if (oldPin.isBlank()) {
                        Activation.activationState = ActivationState.CHANGE_PIN_FAILED
                    } else {
                        // changeVvmPin returns the next state, normally FINISHED or
                        // CHANGE_PIN_FAILED, and runs on the IO dispatcher.
                        Activation.activationState =
                            withContext(Dispatchers.IO) { changeVvmPin(oldPin, newPin) }
                    }
                }

                ActivationState.EXIT -> {
                    break
                }

                ActivationState.FINISHED -> {
                    if (activationStartTime > 0) {
                        metricOperations.setMetricTimer(
                            "activation.finished.timeElapsed",
                            (System.nanoTime() - activationStartTime).toDuration(DurationUnit.NANOSECONDS)
                        )
                    }
                    metricOperations.incrementMetricCounter("activation.completed")

                    simSwapManager.setFinished()
                    // The completion flags are set before nextState, so whatever it triggers
                    // already sees activation as finished.
                    OobeMachine.pinFinished = true
                    OobeMachine.setServiceFinished(true)
                    OobeMachine.setOobeFinished(true)

                    // Stores the current SIM serial once activation completes.
                    getAuthUtil().setSimSerialNumber(preferences.currentSimSerial.first())

                    doSyncData()

                    // The install date is written only when getCurrentDate returns a value.
                    // Otherwise the earlier one is kept.
                    DateFormatUtil.getCurrentDate()?.let {
                        preferences.setInstallDate(it.getStringTimeStampWithDate())
                    }
                    Timber.tag("Activation").d("prefs.installDate=" + preferences.installDate.first())

                    doECIRegistration()
                    nextState()
                    // EXIT is set after nextState, so the loop condition ends the loop on the next
                    // check.
                    Activation.activationState = ActivationState.EXIT
                }

                ActivationState.FAILED -> {
                    // The error code is the one set by the state that moved to FAILED.
                    onError(Activation.activationStateErrorCode)
                    metricOperations.incrementMetricCounter("activation.failed")
                    metricOperations.setMetricTimer(
                        "activation.failed.timeElapsed",
                        (System.nanoTime() - activationStartTime).toDuration(DurationUnit.NANOSECONDS)
                    )
                    FirebaseAnalyticsHelper.logAnalytic("vvm_activation", "activateRemainingTasksAfterAuthentication", "ActivationState.FAILED", 1700, false)
                    break
                }

                ActivationState.SUSPENDED_ACCOUNT -> {
                    // A suspended account is reported with a fixed code and does not increment the
                    // activation.failed counter.
                    onError(ErrorCode.from("activate", 0, 1700))
                    metricOperations.setMetricTimer(
                        "activation.suspended.timeElapsed",
                        (System.nanoTime() - activationStartTime).toDuration(DurationUnit.NANOSECONDS)
                    )
                    FirebaseAnalyticsHelper.logAnalytic("vvm_activation", "activateRemainingTasksAfterAuthentication", "ActivationState.SUSPENDED_ACCOUNT", 1700, false)
                    break
                }

                ActivationState.CHANGE_PIN_FAILED -> {
                    // The stored failure code is read before it is overwritten with 2. This
                    // failure reports the earlier value, and any later failure reports 2 unless
                    // the value is set again elsewhere.
                    val errorCode = preferences.vmPinSetupFailedFlow.first().toInt()
                    preferences.setVmPinSetupFailedFlow(2)
                    onError(ErrorCode.from("activate", 0, errorCode))
                    metricOperations.incrementMetricCounter("activation.pin.error")
                    metricOperations.setMetricTimer(
                        "activation.pin.change.error.timeElapsed",
                        (System.nanoTime() - activationStartTime).toDuration(DurationUnit.NANOSECONDS)
                    )
                    FirebaseAnalyticsHelper.logAnalytic("vvm_activation", "activateRemainingTasksAfterAuthentication", "ActivationState.CHANGE_PIN_FAILED", errorCode, false)
                    break
                }
            }
        }
        Timber.tag("Activation").d("end of activation state loop")
    }
}
