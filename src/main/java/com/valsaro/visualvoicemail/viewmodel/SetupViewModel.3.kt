package com.valsaro.visualvoicemail.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.google.android.gms.tasks.Task
import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.api.model.VMProfileBody
import com.valsaro.visualvoicemail.connectivity.CellularConnectivity
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.data.MyAccountRepository
import com.valsaro.visualvoicemail.eci.EnhancedCallerInformationManager
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.Constants
import com.valsaro.visualvoicemail.utils.FeatureFlagLookup
import com.valsaro.visualvoicemail.utils.FirebaseAnalyticsHelper
import com.valsaro.visualvoicemail.utils.UtilityImpl
import com.valsaro.visualvoicemail.viewmodel.observable.ObservableAndroidViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent

@OpenForTesting
class SetupViewModel(
    private val repository: DataRepository,

    private val myAccountRepository: MyAccountRepository,

    /**
     * The [Prefs] gives access to stored preferences.
     */
    val preferences: Prefs,

    /**
     * The [Application] context provides access to the system and services.
     */
    val mApplication: Application,

    /**
     * The [FeatureFlagLookup] is used to check the available features flags.
     */
    private val features: FeatureFlagLookup,

    /**
     * The [EnhancedCallerInformationManager] is used to check ECI permissions and phone number verification.
     */
    private val enhancedCallerInformationManager: EnhancedCallerInformationManager,

    private val connectivity: CellularConnectivity
) : ObservableAndroidViewModel(mApplication), KoinComponent {

    lateinit var pushToken: String

    private var invalidWifiState = false
    private var invalidSim = false

    /**
     * Handles the result of fetching the FCM registration token.
     */
    private fun onRemainingTasksCompleted(model: SetupViewModel, task: Task<String>) {
        // A non-blank token is registered directly. A failed fetch falls back to another fetch. A
        // blank token is stored but starts neither path.
        if (task.n()) {
            val token = task.j().toString()
            model.pushToken = token
            Timber.tag("SetupViewModel").i("Get FCM registration token.", Jargs.hashString("push-token", model.pushToken))

            if (!model.pushToken.isBlank()) {
                // This runs on the model's viewModelScope, so registration is cancelled if that
                // view model is cleared first.
                model.viewModelScope.launch {
                    model.registerPushToken()
                }
            }
        } else {
            Timber.tag("SetupViewModel").w(task.i(), "Retrieve push-token. Fetch Firebase instance failed.")
            FirebaseAnalyticsHelper.logAnalytic(
                "vvm_activation",
                "activateRemainingTasksAfterAuthentication",
                "Retrieve push-token. Fetch Firebase instance failed.",
                false
            )

            model.viewModelScope.launch {
                model.fetchPushTokenFallback()
            }
        }
    }

    private suspend fun doECIRegistration() {
        // MVNO users never get ECI, whatever the flags say. A null feature set counts as disabled.
        val eciFeatureEnabled = if (Constants.IS_MVNO_USER) false
        else features.getAvailableFeatures()?.eci
            ?: false

        Timber.tag("SetupViewModel").i("eci feature check", Jargs.bool("eciFeatureEnabled", eciFeatureEnabled))

        // Without the feature or the required permissions, no verification check or registration
        // happens.
        if (!eciFeatureEnabled || !enhancedCallerInformationManager.isRequiredPermissionsAllowed(mApplication)) {
            return
        }

        val isECIOn = enhancedCallerInformationManager.isPhoneNumberVerified(mApplication)
        if (!isECIOn) {
            // The check is launched, not awaited, so this method returns before it finishes. It
            // runs on the IO dispatcher.
            viewModelScope.launch(Dispatchers.IO) {
                doECIRegistrationCheck()
            }
        }
    }


    /**
     * Takes only the current stored profile, suspending until the flow emits once.
     */
    private suspend fun getStoredVVMServiceProfile() = preferences.getStoredVVMServiceProfile().first()

    private fun hasCarrierPrivileges(): Boolean {
        val hasPrivileges = UtilityImpl.hasCarrierPrivileges(mApplication.applicationContext)
        // This value is only logged. The result depends on carrier privileges alone.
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
        // The codes are joined into one log field, so ["A", "B"] becomes "A|B".
        val mcc = UtilityImpl.getMCCMNC(mApplication.applicationContext).joinToString("|")

        Timber.tag("SetupViewModel").i(
            "checkIsSupportedCarrier",
            Jargs.bool("isSupportedCarrier", isSupportedCarrier),
            Jargs.string("mccmnc", mcc)
        )
        return isSupportedCarrier
    }

    private fun isValidWifiState(): Boolean {
        // Carrier privileges make any connection valid. Without them, an active Wi-Fi connection
        // makes the state invalid.
        return UtilityImpl.hasCarrierPrivileges(mApplication.applicationContext) || !connectivity.isWifiConnected()
    }

    private suspend fun storeVVMServiceProfileNew(vmProfileBody: VMProfileBody) {
        preferences.setVMProfileBody(vmProfileBody)
    }

    /**
     * Checks whether the sim and wifi state are valid and stores the results.
     */
    fun checkValidSimOrWifiState() {
        // Both flags are overwritten on every call. Only invalidSim is reported to analytics here.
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
        val msisdn = authUtil.getSavedMSISDN()
        val updateRequestBody = VMProfileBody(activated = true)
        val vmResponse = myAccountRepository.updateVVMServiceProfile(msisdn, updateRequestBody)
        // Every status returns vmResponse unchanged. This when only logs, and any other status is
        // neither logged nor reported.
        when (vmResponse.status) {
            // The success analytics event fires even when data is null, because also runs on the
            // let result either way.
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

            // A missing message falls back to the fixed text in both the error and no-network
            // branches.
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

}
