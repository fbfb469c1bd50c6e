/*
 * Holds the settings screen's UI state as LiveData: string resource ids for titles and texts, and
 * booleans for whether buttons, progress layouts and feature options are visible. All of them
 * start blank or false. setVvmFeaturesVisibility decides in a coroutine whether the ECI and
 * transcription options show. setOnOffVvmVerifyComponents fills the verify texts according to
 * vvmStatus. turnOffVvm and turnOnVvm fill the success texts and show progress, then a main-looper
 * callback posted for WAIT_TIME swaps the progress layout for the button.
 */
package com.valsaro.visualvoicemail.viewmodel

import android.app.Application
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.model.customerType.AvailableFeatures
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.utils.Constants
import com.valsaro.visualvoicemail.utils.FeatureFlagLookup

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class SettingsViewModel(
    private val application: Application,
    private val prefs: Prefs,
    private val featuresLookup: FeatureFlagLookup
) : ViewModel() {

    /**
     * Each verify and success text field holds a string resource id, not text; R.string.blankText
     * stays until one of the setter methods runs.
     */
    private val _onOffVvmVerifyTitle = MutableLiveData(R.string.blankText)
    val onOffVvmVerifyTitle: LiveData<Int> get()=_onOffVvmVerifyTitle
    private val _onOffVvmVerifyText1 = MutableLiveData(R.string.blankText)
    val onOffVvmVerifyText1: LiveData<Int> get()=_onOffVvmVerifyText1
    private val _onOffVvmVerifyText2 = MutableLiveData(R.string.blankText)
    val onOffVvmVerifyText2: LiveData<Int> get()=_onOffVvmVerifyText2
    private val _onOffVvmVerifyOnButton = MutableLiveData(false)
    val onOffVvmVerifyOnButton: LiveData<Boolean> get()=_onOffVvmVerifyOnButton
    private val _onOffVvmVerifyOffButton = MutableLiveData(false)
    val onOffVvmVerifyOffButton: LiveData<Boolean> get()=_onOffVvmVerifyOffButton
    private val _isTranscriptionAvailable = MutableLiveData(false)
    val isTranscriptionAvailable: LiveData<Boolean>
        get() = _isTranscriptionAvailable

    private val _isECIAvailable = MutableLiveData(false)
    val isECIAvailable: LiveData<Boolean>
        get() = _isECIAvailable

    private val _onOffVvmSuccessTitle = MutableLiveData(R.string.blankText)
    val onOffVvmSuccessTitle: LiveData<Int> get()=_onOffVvmSuccessTitle
    private val _onOffVvmSuccessText = MutableLiveData(R.string.blankText)
    val onOffVvmSuccessText: LiveData<Int> get()=_onOffVvmSuccessText
    private val _onOffVvmSuccessButton = MutableLiveData(false)
    val onOffVvmSuccessButton: LiveData<Boolean> get()=_onOffVvmSuccessButton
    private val _onOffVvmSuccessProgressLayout = MutableLiveData(false)
    val onOffVvmSuccessProgressLayout: LiveData<Boolean> get()=_onOffVvmSuccessProgressLayout
    private val _onOffVvmSuccessProgressTitle = MutableLiveData(R.string.blankText)
    val onOffVvmSuccessProgressTitle: LiveData<Int> get()=_onOffVvmSuccessProgressTitle

    /**
     * Starts true and nothing in this class reassigns it, so setOnOffVvmVerifyComponents fills the
     * turn-off texts and shows only the off button.
     */
    private var vvmStatus = true

    fun setVvmFeaturesVisibility() {
        // Setting value directly is allowed here because viewModelScope runs on the main
        // dispatcher by default; the job is cancelled if the ViewModel is cleared first.
        viewModelScope.launch {
            // In this branch, ECI is hidden and transcription is shown without consulting the
            // lookup or stored preferences.
            if (Constants.IS_MVNO_USER) {
                _isECIAvailable.value = false
                _isTranscriptionAvailable.value = true
            } else {
                val availableFeatures: AvailableFeatures? = featuresLookup.getAvailableFeatures()
                // first() suspends until the stored service profile flow emits once and uses only
                // that value.
                val classOfService = prefs.storedVVMServiceProfile.first().classOfService

                // A class of service of "350" turns ECI on whatever the lookup says, and leaves
                // transcription at its earlier value, which is false unless set before. Otherwise
                // a null lookup leaves both flags unchanged.
                if (classOfService == "350") {
                    _isECIAvailable.value = true
                } else if (availableFeatures != null) {
                    _isECIAvailable.value = availableFeatures.eci
                    _isTranscriptionAvailable.value = availableFeatures.v2tSettings
                }
            }
        }
    }

    fun setOnOffVvmVerifyComponents() {
        // For example, true gives the turn-off title and text, a blank second text, and shows the
        // off button while hiding the on button.
        if(vvmStatus)
        {
            _onOffVvmVerifyTitle.value = R.string.turnOffVvmTitle
            _onOffVvmVerifyText1.value = R.string.turnOffVvmText
            _onOffVvmVerifyText2.value = R.string.blankText
            _onOffVvmVerifyOnButton.value = false
            _onOffVvmVerifyOffButton.value = true
        }
        else
        {
            _onOffVvmVerifyTitle.value = R.string.turnOnVvmTitle
            _onOffVvmVerifyText1.value = R.string.turnOnVvmText1
            _onOffVvmVerifyText2.value = R.string.turnOnVvmText2
            _onOffVvmVerifyOnButton.value = true
            _onOffVvmVerifyOffButton.value = false
        }
    }

    fun turnOffVvm() {
        _onOffVvmSuccessTitle.value = R.string.vvmOffSuccessTitle
        _onOffVvmSuccessText.value = R.string.vvmOffSuccessText
        // The button is hidden and progress shown at once; simulateWaitTime reverses both after
        // the delay.
        _onOffVvmSuccessButton.value = false
        _onOffVvmSuccessProgressLayout.value = true
        _onOffVvmSuccessProgressTitle.value = R.string.vvmOffSuccessProgressTitle
        simulateWaitTime()
    }

    fun turnOnVvm(){
        _onOffVvmSuccessTitle.value = R.string.vvmOnSuccessTitle
        _onOffVvmSuccessText.value = R.string.vvmOnSuccessText
        _onOffVvmSuccessButton.value = false
        _onOffVvmSuccessProgressLayout.value = true
        _onOffVvmSuccessProgressTitle.value = R.string.vvmOnSuccessProgressTitle
        simulateWaitTime()
    }

    // Hides the progress layout and shows the button after a fixed delay
    private fun simulateWaitTime() {
        // The callback runs on the main looper, so setting value is allowed. Two quick calls post
        // two callbacks, and both apply the same final state.
        Handler(Looper.getMainLooper()).postDelayed({
            _onOffVvmSuccessProgressLayout.value = false
            _onOffVvmSuccessButton.value = true
        }, WAIT_TIME)
    }

    companion object {
        /**
         * Delay in milliseconds, so the progress layout shows for 3 seconds.
         */
        private const val WAIT_TIME = 3000L
    }
}
