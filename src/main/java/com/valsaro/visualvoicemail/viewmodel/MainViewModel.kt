package com.valsaro.visualvoicemail.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.eci.EnhancedCallerInformationManager
import com.valsaro.visualvoicemail.observer.Event
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.MetricsUtil
import com.valsaro.visualvoicemail.utils.NetworkMonitor
import com.valsaro.visualvoicemail.utils.SingleLiveEvent
import com.valsaro.visualvoicemail.viewmodel.observable.ObservableViewModel

import kotlinx.coroutines.launch

/**
 * ViewModel for the main Activity containing the main navigation.
 *
 * The Event LiveData properties signal back navigation and home navigation to the Activity.
 */
@OpenForTesting
class MainViewModel(
    private val enhancedCallerInformationManager: EnhancedCallerInformationManager,
    networkMonitor: NetworkMonitor,
    private val metricsUtil: MetricsUtil
) : ObservableViewModel() {

    private val _onBackPressMainEvent = SingleLiveEvent<Unit>()
    /**
     * Event for when the navigation back button is pressed from the main screen.
     */
    val onBackPressMainEvent: LiveData<Unit> = _onBackPressMainEvent

    private val _onBackPressDetailEvent = SingleLiveEvent<Unit>()
    /**
     * Event for when the navigation back button is pressed from the detail screen.
     */
    val onBackPressDetailEvent: LiveData<Unit> = _onBackPressDetailEvent

    private val _goBackEvent = SingleLiveEvent<Unit>()
    /**
     * Event for when the navigation back button is pressed on any other screen.
     */
    val goBackEvent: LiveData<Unit> = _goBackEvent

    /**
     * Signals the Activity to go home. It is only fired by goHome.
     */
    private val _homeIntentEvent = SingleLiveEvent<Unit>()
    val homeIntentEvent: LiveData<Unit> = _homeIntentEvent

    /**
     * Holds an Event wrapper around true, rather than being a SingleLiveEvent like the back-press
     * fields above.
     */
    private val _navigateToStorageError = MutableLiveData<Event<Boolean>>()
    /**
     * LiveData for whether the app should navigate to the storage error screen.
     */
    val navigateToStorageError: LiveData<Event<Boolean>> = _navigateToStorageError

    /**
     * LiveData property to indicate if the network is connected.
     */
    val connected: LiveData<Boolean> = networkMonitor.connected.asLiveData()

    /**
     * Suspends while the ECI manager checks verification. The result is logged under the
     * "EnhancedCallerInfo" tag and returned unchanged.
     */
    suspend fun isPhoneNumberVerified(context: Context): Boolean {
        val isPhoneNumberVerified = enhancedCallerInformationManager.isPhoneNumberVerified(context)

        Timber.tag("EnhancedCallerInfo").d("Eci phoneNumber verification",
            Jargs.bool("isPhoneNumberVerified", isPhoneNumberVerified))
        return isPhoneNumberVerified
    }

    /**
     * Called when the back button is pressed to trigger the back press event matching
     * the current screen.
     *
     * @param isMainScreen Whether the current screen is the Main screen
     * @param isDetailScreen Whether the current screen is the Detail screen
     */
    fun onBackPress(isMainScreen: Boolean, isDetailScreen: Boolean) {
        // The detail check comes first, so if both flags are true the detail event fires, not the
        // main one.
        if (isDetailScreen) {
            _onBackPressDetailEvent.call()
        } else if (isMainScreen) {
            _onBackPressMainEvent.call()
        } else {
            _goBackEvent.call()
        }
    }

    /**
     * Check to see if the user has provided the permissions required for the apps Enhanced
     * Call Information (ECI) feature.
     *
     * @param context Context that is required to perform permission checks.
     *
     * @return Returns true if the required permissions have been allowed. False otherwise.
     */
    fun checkEciRequiredPermissionsAllowed(context: Context) =
        enhancedCallerInformationManager.isRequiredPermissionsAllowed(context)

    fun goHome() {
        _homeIntentEvent.call()
    }

    /**
     * Starts a coroutine that logs the account type metrics.
     */
    fun logAccountTypeMetrics() {
        // Runs in viewModelScope, so the caller does not wait for it. The logging is cancelled if
        // the ViewModel is cleared first.
        viewModelScope.launch {
            metricsUtil.logAccountTypeMetrics()
        }
    }

    /**
     * Notify ECI manager about any permission change.
     *
     * @param context Context passed on to the ECI manager.
     */
    fun onPermissionChanged(context: Context)
        = enhancedCallerInformationManager.onPermissionChanged(context)

    /**
     * Posts an event telling observers to navigate to the storage error screen.
     */
    fun setNavigateToStorageError() {
        // postValue lets this be called from a background thread. If it is posted twice before the
        // main thread runs, observers see only the last value.
        _navigateToStorageError.postValue(Event(true))
    }

}
