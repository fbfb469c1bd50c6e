/*
 * Holds the state behind the enhanced caller info screen: the feature switch, loading and network
 * flags, and the statuses of phone verification and unregistration. At startup, the switch's
 * backing value is loaded from the stored preference. Programmatic changes go through
 * setEciSwitch, which clears isManual so that the registered toggle listener fires only for direct
 * property sets. Verification and unregistration run in viewModelScope, and the manager's
 * callbacks publish their statuses with postValue. The stored user choice is written by
 * setEciUserPreference and read back by reEnableEciWithPermissionsAndUserPreferenceCheck.
 */
package com.valsaro.visualvoicemail.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.valsaro.visualvoicemail.eci.EciStartChallengeStatus
import com.valsaro.visualvoicemail.eci.EnhancedCallerInformationManager
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.viewmodel.observable.ObservableAndroidViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class EnhancedCallerInfoViewModel(
    application: Application,
    val preferences: Prefs,
    private val enhancedCallerInfoManager: EnhancedCallerInformationManager
) : ObservableAndroidViewModel(application) {

    companion object {
        private const val TAG = "EnhancedCallerInfo"
    }

    /**
     * Stays INITIAL until setLoading is first called.
     */
    private val _isLoading = MutableLiveData(LoadingState.INITIAL)
    val isLoading: LiveData<LoadingState> get() = _isLoading

    private val _networkState = MutableLiveData(false)
    val networkState: LiveData<Boolean> get() = _networkState

    private val _phoneVerifyStatus = MutableLiveData<EciStartChallengeStatus>()
    val phoneVerifyStatus: LiveData<EciStartChallengeStatus> get() = _phoneVerifyStatus

    private val _phoneUnregisterStatus = MutableLiveData<EciStartChallengeStatus>()
    val phoneUnregisterStatus: LiveData<EciStartChallengeStatus> get() = _phoneUnregisterStatus


    enum class LoadingState {
        INITIAL, NOT_LOADING, LOADING
    }

    /**
     * Registered through setManualToggleListener and called only when the switch value changes
     * while isManual is true.
     */
    private var toggleListener: ((Boolean) -> Unit)? = null
    private val mApplication = application

    /**
     * True by default; setEciSwitch sets it to false only for the duration of its own assignment.
     */
    private var isManual = true

    /**
     * Backing value for the switch property, written directly in init so that loading skips the
     * setter's side effects.
     */
    private var _enhancedCallerInfoSwitch = false

    /**
     * ToggleSwitch for Enhanced Caller info feature
     */
    var enhancedCallerInfoSwitch: Boolean
        get() = _enhancedCallerInfoSwitch
        set(value) {
            // Only a real change logs, notifies or calls the listener; for example, setting true
            // when the value is already true does nothing.
            if (_enhancedCallerInfoSwitch != value) {
                Timber.tag(TAG)
                    .d(
                        "setEnhancedCallerInfoSwitch",
                        Jargs.bool("ToggleSwitch", value),
                        Jargs.bool("isManual", isManual)
                    )

                _enhancedCallerInfoSwitch = value
                if (isManual) toggleListener?.invoke(value)
                notifyChange()
            }
        }

    init {
        // Until first() returns, the switch reads false, and no notifyChange follows the load.
        viewModelScope.launch {
            // Load the stored state without logging, notifying or calling the toggle listener
            _enhancedCallerInfoSwitch = preferences.isEnhancedCallerInfoEnabled.first()
        }
    }

    /**
     * Uses value rather than postValue, so it must be called on the main thread.
     */
    fun setLoading(loading: LoadingState) {
        _isLoading.value = loading
        notifyChange()
    }

    fun setPhoneUnregisterStatus(challengeStatus: EciStartChallengeStatus) {
        Timber.tag(TAG)
            .d("EciUnregisterChallengeStatus", Jargs.string("EciStartChallengeStatus", "$challengeStatus"))
        _phoneUnregisterStatus.postValue(challengeStatus)
    }

    fun setPhoneVerifyStatus(challengeStatus: EciStartChallengeStatus) {
        Timber.tag(TAG).d("EciStartChallengeStatus", Jargs.string("EciStartChallengeStatus", "$challengeStatus"))
        _phoneVerifyStatus.postValue(challengeStatus)
    }

    /**
     * Start the phone number verification and publish its status
     */
    fun verifyPhoneNumber() {
        // Runs on the IO dispatcher, so the status callback goes through setPhoneVerifyStatus,
        // which uses postValue.
        viewModelScope.launch(Dispatchers.IO) {
            enhancedCallerInfoManager.verifyYourPhoneNumber {
                setPhoneVerifyStatus(it)
            }
        }
    }

    /**
     * Enable the Eci switch only if the phone number is verified and the required permissions are allowed
     */
    fun initEciEnableStatus(context: Context) {
        viewModelScope.launch {
            // The permission check runs only for a verified number; the switch becomes true only
            // when both checks pass, and false otherwise, without calling the toggle listener.
            val isPhoneNumberVerified = enhancedCallerInfoManager.isPhoneNumberVerified(context)
            if (isPhoneNumberVerified) {
                val isPermissionsAllowed = enhancedCallerInfoManager.isRequiredPermissionsAllowed(context)
                if (isPermissionsAllowed) {
                    setEciSwitch(true)
                } else {
                    setEciSwitch(false)
                }
            } else {
                setEciSwitch(false)
            }
        }
    }

    /**
     * Revalidate the user permissions and user choice, and re-enable the Eci switch when both allow it
     */
    fun reEnableEciWithPermissionsAndUserPreferenceCheck(context: Context) {
        viewModelScope.launch {
            val isPermissionsAllowed = enhancedCallerInfoManager.isRequiredPermissionsAllowed(context)
            val userPreferenceEci = getEciUserPreference()

            Timber.tag(TAG)
                .d(
                    "ECI check",
                    Jargs.bool("isPermissionsAllowed", isPermissionsAllowed),
                    Jargs.bool("userPreferenceEci", userPreferenceEci)
                )
            // Can only turn the switch on; if either check fails, the switch keeps its current
            // value.
            if (isPermissionsAllowed && userPreferenceEci) {
                setEciSwitch(true)
            }
        }
    }

    /**
     * Store user ECI (enhanced caller info) feature choice
     */
    fun setEciUserPreference(isEnabled: Boolean) {
        viewModelScope.launch {
            Timber.tag(TAG).d("ECI user preference", Jargs.bool("eciUserPreference", isEnabled))
            preferences.setEnhancedCallerInfoEnabled(isEnabled)
        }
    }

    /**
     * Fetch user preference stored against ECI (enhanced caller info) feature
     */
    private suspend fun getEciUserPreference(): Boolean {
        // first() reads the current stored value once and stops collecting.
        val userPreference = preferences.isEnhancedCallerInfoEnabled.first()
        Timber.tag(TAG).d("get userPreference: $userPreference")
        return userPreference
    }

    /**
     * Function to set Eci switch check
     * @param enabled : ECI state switch
     */
    fun setEciSwitch(enabled: Boolean) {
        // Clearing isManual around the assignment keeps programmatic changes from reaching the
        // toggle listener; restoring it afterwards lets later direct sets of the property call the
        // listener again.
        isManual = false
        enhancedCallerInfoSwitch = enabled
        isManual = true
    }

    fun setManualToggleListener(listener: (Boolean) -> Unit) {
        toggleListener = listener
    }

    /**
     * Function to store the current network state
     */
    fun setNetworkState(isAvailable: Boolean) {
        // Written with value, unlike the status fields, so the caller must be on the main thread.
        _networkState.value = isAvailable
    }

    /**
     * Function to unregister phone number
     */
    fun unregisterNumber() {
        viewModelScope.launch {
            // Passes the application context, and the manager's status callback is published
            // through setPhoneUnregisterStatus.
            enhancedCallerInfoManager.unregisterNumber(mApplication) {
                setPhoneUnregisterStatus(it)
            }
        }
    }
}
