package com.valsaro.visualvoicemail.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.auth.FastAkaManager
import com.valsaro.visualvoicemail.auth.FullAkaManager
import com.valsaro.visualvoicemail.auth.IPAuthManager
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.eci.EnhancedCallerInformationManager
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.model.usecase.SitRefreshUseCase
import com.valsaro.visualvoicemail.oobe.Activation
import com.valsaro.visualvoicemail.oobe.ActivationState
import com.valsaro.visualvoicemail.oobe.ErrorCode
import com.valsaro.visualvoicemail.oobe.OobeMachine
import com.valsaro.visualvoicemail.oobe.OobeState
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.FirebaseAnalyticsHelper
import com.valsaro.visualvoicemail.utils.PermissionsUtil
import com.valsaro.visualvoicemail.utils.UtilityImpl
import com.valsaro.visualvoicemail.utils.Utility
import com.valsaro.visualvoicemail.viewmodel.observable.ObservableAndroidViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Drives the out-of-box setup flow: setup state, PIN input, authentication and account database
 * changes.
 */
@OpenForTesting
class SetupViewModel(
    private val repository: DataRepository,
    private val mUtility: Utility,
    private val preferences: Prefs,
    private val enhancedCallerInformationManager: EnhancedCallerInformationManager,
    internal val mApplication: Application
) : ObservableAndroidViewModel(mApplication), KoinComponent {

    /**
     * These are resolved through Koin on first access, not in the constructor.
     */
    private val iPAuthManager: IPAuthManager by inject()
    private val fastAkaManager: FastAkaManager by inject()
    private val fullAkaManager: FullAkaManager by inject()
    private val sitRefreshUseCase: SitRefreshUseCase by inject()

    /**
     * This is null until setVVMPinInput is called.
     */
    private val inputVVMPin: String?
        get() = userInputNewVVMPin

    private var userInputNewVVMPin: String? = null

    private val _setupState = MutableLiveData<OobeState>()

    suspend fun handleDatabaseChangesForMsisdnDifference() {
        Timber.tag("SetupViewModel").d("handleDatabaseChangesForMsisdnDifference")
        if (authUtil.isMsisdnChange()) {
            Timber.tag("SetupViewModel").d("MsisdnChanged. LoadDatabaseForChangedMsisdn")
            // The stored number has its prefix removed; the SIM number is passed as stored.
            // setMSISDN runs only after the database load returns.
            val storedMSISDN = preferences.getMsisdn().first().withoutPrefix()
            val currentSimMsisdn = preferences.getCurrentSimMsisdn().first()
            repository.loadDatabaseForChangedMsisdn(storedMSISDN, currentSimMsisdn)
            authUtil.setMSISDN()
        }
    }

    /**
     * Sets the application setup state.
     */
    fun setSetupState(oobe: OobeState) {
        OobeMachine.setOobeState(oobe)
        Activation.setActivationState(ActivationState.INITIAL);
        // OobeMachine and Activation are reset on every call, but observers are only notified when
        // the state differs from the current LiveData value.
        if (_setupState.value != oobe) {
            _setupState.postValue(oobe)
        }
    }

    fun setVVMPinInput(vvmPin: String) {
        userInputNewVVMPin = vvmPin
        // Storing a PIN also marks the PIN step finished in OobeMachine.
        OobeMachine.setPinFinished(true)
    }

    fun verifyPhoneNumber() {
        // Verification runs off the main thread. Any error code from the callback is passed to
        // onError.
        viewModelScope.launch(Dispatchers.Default) {
            enhancedCallerInformationManager.verifyYourPhoneNumber(
                callback = { errorCode -> onError(errorCode) }
            )
        }
    }

    fun activateAll() {
        viewModelScope.launch {
            Timber.tag("SetupViewModel").d("Call activateAll")
            try {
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
                // Authentication runs on the Default dispatcher. The logging above runs on
                // viewModelScope's main dispatcher.
                withContext(Dispatchers.Default) { authenticateInBackground() }
            } catch (e: Error) {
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
            activateRemainingTasksAfterAuthentication()
        }
    }

    fun changeDatabaseForDifferentAccount() {
        viewModelScope.launch {
            repository.changeDatabaseForDifferentAccount()
        }
    }
}
