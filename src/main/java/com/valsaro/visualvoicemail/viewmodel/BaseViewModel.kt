/*
 * Exposes SIM swap state, offline-dialog retry events and a SIM swap retry flag to the UI as
 * LiveData. Checks are delegated to SimSwapManager, and stored SIM values come from Prefs. On
 * construction it seeds the SIM swap state from the manager and sets itself as the manager's
 * listener, so later changes flow into simSwapState. Manager checks run in viewModelScope, and the
 * returned Job lets callers wait for or cancel them.
 */
package com.valsaro.visualvoicemail.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.model.usecase.SitRefreshUseCase
import com.valsaro.visualvoicemail.model.usecase.SitRefreshWorker
import com.valsaro.visualvoicemail.sim.SimSwapManager
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.view.ui.setup.OfflineDialogScenario
import com.valsaro.visualvoicemail.viewmodel.observable.ObservableAndroidViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class BaseViewModel(
    private val mApplication: Application,
    private val repository: DataRepository,
    private val prefs: Prefs,
    private val sitRefreshUseCase: SitRefreshUseCase,
    private val simSwapManager: SimSwapManager
) : ObservableAndroidViewModel(mApplication) {

    private val _simSwapState = MutableLiveData<Int>()
    val simSwapState: LiveData<Int> get() = _simSwapState

    private val _onOfflineDialogTryAgain = MutableLiveData<OfflineDialogScenario>()
    val onOfflineDialogTryAgain: LiveData<OfflineDialogScenario> get() = _onOfflineDialogTryAgain

    private val _isSimSwapRetry = MutableLiveData<Boolean>(false)
    val isSimSwapRetry: LiveData<Boolean> get() = _isSimSwapRetry

    init {
        // Initialize the LiveData in the constructor
        _simSwapState.value = simSwapManager.simSwapState
        simSwapManager.simSwapStateListener = (object : SimSwapManager.SimSwapStateListener {
            override fun onSimSwapStateChanged(simSwapState: Int) {
                Timber.tag("BaseViewModel").d("onSimSwapStateChanged", Jargs.int("simSwapState", simSwapState))
                // The value is set with setValue, so the manager must call this listener on the
                // main thread or LiveData throws.
                _simSwapState.value = simSwapState
            }
        })
    }


    fun refreshTokensForIMSIChanged() {
        // The refresh is queued as background work with the AKA token reset flag set, instead of
        // running in this ViewModel's scope.
        SitRefreshWorker.enqueueSitRefreshWork(mApplication, shouldResetAkaToken = true)
    }

    /**
     * Sets 'onOfflineDialogTryAgain' to [OfflineDialogScenario.AUTHENTICATION]
     * when the given value matches it
     * @param scenario Integer representing one of the [OfflineDialogScenario] values
     */
    fun setOnOfflineDialogTryAgain(scenario: Int) {
        val authenticationScenario = OfflineDialogScenario.AUTHENTICATION
        // Only the AUTHENTICATION scenario is forwarded. Any other integer leaves the LiveData
        // unchanged, so observers are not notified.
        if (scenario == authenticationScenario.value) {
            _onOfflineDialogTryAgain.value = authenticationScenario
        }
    }

    fun setSimSwapRetry(isSimSwapRetry: Boolean){
        Timber.tag("BaseViewModel").i("SimSwap: retry value reset")
        // postValue lets this be called from any thread. Because the update reaches the main
        // thread later, a read made right after this call may still return the old value.
        _isSimSwapRetry.postValue(isSimSwapRetry)
    }

    fun checkSimState(): Job {
        // The Job is cancelled along with viewModelScope when the ViewModel is cleared.
        return viewModelScope.launch {
            simSwapManager.checkSimState()
        }
    }

    fun isSimSwapCheckInProgress(): Boolean {
        return simSwapManager.isSimSwapCheckInProgress()
    }

    fun onSimAbsent() {
        simSwapManager.onSimAbsent()
    }

    fun resetCache(onFinishReset: () -> Unit) {
        viewModelScope.launch {
            // first() reads the current stored value once and stops collecting. The callback runs
            // only after both values have been copied, and it is skipped if the scope is cancelled
            // first.
            val msisdn = prefs.msisdn.first()
            prefs.setCurrentSimMSISDN(msisdn)
            val simSerialNumber = prefs.simSerialNumber.first()
            prefs.setCurrentSimSerial(simSerialNumber)
            onFinishReset()
        }
    }

    fun simSwapVerifyCurrentMsisdn(): Job {
        return viewModelScope.launch {
            simSwapManager.verifyCurrentMsisdn()
        }
    }

    fun verifySimSwap(): Job {
        return viewModelScope.launch {
            simSwapManager.verifySimSwap()
        }
    }
}
