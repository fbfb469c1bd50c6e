package com.valsaro.visualvoicemail.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.account.AccountManager
import com.valsaro.visualvoicemail.connectivity.CellularConnectivity
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.data.MyAccountRepository
import com.valsaro.visualvoicemail.eci.EnhancedCallerInformationManager
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.greeting.GreetingsManager
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.model.voicemail.VoicemailsManager
import com.valsaro.visualvoicemail.oobe.Initial
import com.valsaro.visualvoicemail.oobe.OobeMachine
import com.valsaro.visualvoicemail.oobe.OobeState
import com.valsaro.visualvoicemail.sim.SimSwapManager
import com.valsaro.visualvoicemail.utils.FeatureFlagLookup
import com.valsaro.visualvoicemail.utils.Utility
import com.valsaro.visualvoicemail.viewmodel.observable.ObservableAndroidViewModel

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Setup view model that reacts to each OobeState posted to _setupState for as long as the view
 * model lives.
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
    private val metricOperations: MetricOperations,
    private val accountManager: AccountManager,
    private val greetingsManager: GreetingsManager,
    private val voicemailsManager: VoicemailsManager,
    private val simSwapManager: SimSwapManager,
) : ObservableAndroidViewModel(application), KoinComponent {

    /**
     * Koin's inject() is lazy: each of these is resolved on first access, not when the view model
     * is built.
     */
    private val authUtil: AuthUtil by inject()
    private val iPAuthManager: IPAuthManager by inject()
    private val fastAkaManager: FastAkaManager by inject()
    private val fullAkaManager: FullAkaManager by inject()
    private val sitRefreshUseCase: SitRefreshUseCase by inject()

    /**
     * Read from the preferences flow; it is collected only while the LiveData has an active
     * observer.
     */
    val carrier: LiveData<String> = preferences.carrier.asLiveData()

    private var activationStartTime = 0L

    var pushToken: String? = null

    val mApplication = application

    var invalidWifiState = false
    var invalidSim = false
    private var userInputNewVVMPin: String = ""

    /*
     *  Description for the logo, picked from the carrier
     */
    val logoDescription: LiveData<String> =
        preferences.carrier.map { carrier -> mapLogoDescription(application, carrier) }.asLiveData()

    /**
     * Starts at Initial, so the collector in init first receives Initial.
     */
    val _setupState = MutableLiveData<OobeState>(Initial)

    private var refreshManagePushToken = false

    init {
        OobeMachine.setInitial()

        viewModelScope.launch {
            // Repeated equal states are dropped so the collector does not rerun for them, and
            // collectLatest cancels the handler for a state as soon as a newer one arrives. The
            // collection stops when viewModelScope is cancelled.
            _setupState.asFlow().distinctUntilChanged().collectLatest(setupStateCollector(this@SetupViewModel))
        }
        refreshManagePushToken = true
    }
}
