package com.valsaro.visualvoicemail.viewmodel

import android.app.Application
import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.api.model.VMProfileBody
import com.valsaro.visualvoicemail.auth.AuthenticationStatus
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.data.MyAccountRepository
import com.valsaro.visualvoicemail.oobe.ErrorCode
import com.valsaro.visualvoicemail.oobe.OobeMachine
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.FirebaseAnalyticsHelper
import com.valsaro.visualvoicemail.viewmodel.observable.ObservableAndroidViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent

@OpenForTesting
class SetupViewModel(
    application: Application,
    private val repository: DataRepository,
    private val myAccountRepository: MyAccountRepository
) : ObservableAndroidViewModel(application), KoinComponent {

    suspend fun doChangeVVMPin(oldPin: String, newPin: String): Boolean {
        val msisdn = authUtil.getSavedMSISDN()
        var returnValue = false
        val apiResult =
            myAccountRepository.updateVMPin(msisdn, oldPin, newPin)
        // Only SUCCESS makes the result true, even when the body is null; ERROR and every other
        // status return false after logging.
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
     * Runs on the IO dispatcher, so callers may invoke it from the main thread.
     */
    suspend fun doRetrieveVVMServiceProfile(): AuthenticationStatus = withContext(Dispatchers.IO) {
        val msisdn = authUtil.getSavedMSISDN()
        if (msisdn.isBlank()) {
            Timber.tag("Activation").e("msisdn blank so api call failed")
            FirebaseAnalyticsHelper.logAnalytic(
                "vvm_activation", "doRetrieveVVMServiceProfile", "msisdn blank so api call failed", false
            )
            // A blank MSISDN returns before the token is read or any request is made, with zero
            // for both error values.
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


        // The profile is logged whenever a body is present, before and independent of the status
        // check below.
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

        // Each branch assigns the read-only status exactly once and there is no else, so this when
        // must cover every ApiResult status; a new status would need its own branch here.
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
                // A SUCCESS without a body still counts as a failure, and then carries the
                // response code with a zero second value, so callers must not read SUCCESS alone
                // as authenticated.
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
                // Only the ERROR path passes the transaction id into the error code, so failures
                // can be matched to a server transaction.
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
                // The response code is not used here; every network loss maps to the same fixed
                // error code.
                status = AuthenticationStatus(false, "No Network Connection", ErrorCode.NoInternetConnection)
            }
        }
        status
    }

    suspend fun doSetNewUserTutorial(newUserTutorial: Boolean): Boolean {
        var returnValue = false
        val msisdn = authUtil.getSavedMSISDN()
        // Only the tutorial flag is set; the other profile fields keep their constructor defaults.
        val vmProfileBody = VMProfileBody(newUserTutorial = newUserTutorial)

        val apiResult =
            myAccountRepository.updateVVMServiceProfile(msisdn, vmProfileBody)
        // As with the PIN change, true means only that the status was SUCCESS, not that a body
        // came back.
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

}
