package com.valsaro.visualvoicemail.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.account.AccountManager
import com.valsaro.visualvoicemail.auth.AuthUtil
import com.valsaro.visualvoicemail.connectivity.CellularConnectivity
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.greeting.GreetingsManager
import com.valsaro.visualvoicemail.model.voicemail.VoicemailsManager
import com.valsaro.visualvoicemail.oobe.ErrorCode
import com.valsaro.visualvoicemail.oobe.OobeMachine
import com.valsaro.visualvoicemail.oobe.OobeState
import com.valsaro.visualvoicemail.oobe.SimSwapNewAccount
import com.valsaro.visualvoicemail.sim.SimSwapManager
import com.valsaro.visualvoicemail.viewmodel.observable.ObservableAndroidViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Setup view model
 */
@OpenForTesting
class SetupViewModel : ObservableAndroidViewModel(), KoinComponent {

    private val metricOperations: MetricOperations = get()
    private val connectivity: CellularConnectivity = get()
    private val accountManager: AccountManager = get()
    private val greetingsManager: GreetingsManager = get()
    private val voicemailsManager: VoicemailsManager = get()
    private val simSwapManager: SimSwapManager = get()
    private val logoDescription: LiveData<String> = get(named("logoDescription"))

    /**
     * Created on first use rather than at construction, and bound to this view model's coroutine
     * scope, so work it starts is cancelled when the view model is cleared.
     */
    private val authUtil: AuthUtil by lazy { getKoin().get { parametersOf(viewModelScope) } }

    var invalidSim: Boolean = false

    var invalidWifiState: Boolean = false

    fun getMetricOperations() = metricOperations

    fun getConnectivity() = connectivity

    fun getAccountManager() = accountManager

    fun getGreetingsManager() = greetingsManager

    fun getVoicemailsManager() = voicemailsManager

    fun getAuthUtil() = authUtil

    fun getLogoDescription() = logoDescription

    fun getSimSwapManager() = simSwapManager

    private val _setupState = MutableLiveData<OobeState>()

    fun setSetupState(oobe: OobeState) {
        // Uses setValue, so it must run on the main thread; the calls inside viewModelScope run on
        // the main dispatcher.
        _setupState.value = oobe
    }

    fun getSetupState(): LiveData<OobeState> = _setupState

    /**
     * Check initial state: a changed MSISDN leads to the SIM swap state, otherwise to the next OOBE state.
     */
    fun checkInitialState() {
        viewModelScope.launch {
            // A changed MSISDN takes priority over the normal OOBE flow.
            if (getAuthUtil().isMsisdnChange()) {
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
        getGreetingsManager().doTriggerGreetingsSync()
        getVoicemailsManager().doTriggerMessagesSync()
    }

    /**
     * Get setup carrier.
     */
    fun getCarrier(): LiveData<String> = carrier

    /**
     * Get setup activation start time.
     */
    fun getActivationStartTime() = activationStartTime

    /**
     * Set setup activation start time.
     */
    fun setActivationStartTime(activationStartTime: Long) {
        this.activationStartTime = activationStartTime
    }

    /**
     * Go to next OOBE state.
     */
    fun nextState() {
        viewModelScope.launch {
            val oobe = OobeMachine.nextState()
            // Posts only when the state differs from the current value, so observers are not
            // re-run for the same state.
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
            sendError(errorCode, this@SetupViewModel)
        }
    }

    /**
     * Clears the AKA token, resets the OOBE and service flags, stores the SIM serial number and MSISDN,
     * then goes to the next OOBE state.
     */
    fun onSimSwapNewAccount() {
        viewModelScope.launch {
            // The token is cleared and both OOBE flags are reset before nextState runs, so the
            // next state is computed from the reset flags rather than the old account's.
            getAuthUtil().clearAkaToken()
            OobeMachine.setOobeFinished(false)
            OobeMachine.setServiceFinished(false)
            getAuthUtil().setSimSerialNumber()
            getAuthUtil().setMSISDN()
            nextState()
        }
    }

    /**
     * Skips the current OOBE step and posts the resulting state if it changed.
     */
    fun onSkip() {
        viewModelScope.launch {
            val oobe = OobeMachine.onSkip()
            // Same guard as in nextState: an unchanged state is not posted again.
            if (_setupState.value != oobe) {
                _setupState.postValue(oobe)
            }
        }
    }

    private val carrier: LiveData<String> = MutableLiveData()
    /**
     * Stays 0 until setActivationStartTime is called.
     */
    private var activationStartTime: Long = 0
}
