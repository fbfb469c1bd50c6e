/*
 * Runs a two-step voicemail PIN setup screen. checkNewPin validates the typed PIN, stores it and
 * switches the prompt to confirmation, then checkConfirmPin compares the retyped input with the
 * stored PIN. Both steps share the input field and the LiveData that drive the prompt, the error
 * display and which of the Next or Done buttons shows. Any failure goes through setErrorPin and
 * any success through nextStatePin, so checkNewPin has to succeed before confirmation can match.
 */
package com.valsaro.visualvoicemail.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valsaro.visualvoicemail.BR
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.utils.SequentialChecker
import com.valsaro.visualvoicemail.viewmodel.observable.ObservableViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class SetupVmPinViewModel(val metricOperations: MetricOperations, private val prefs: Prefs) : ObservableViewModel() {

    companion object {
        /**
         * Inclusive length bounds used in checkNewPin: 4 and 9 characters pass, 3 or 10 fail.
         */
        const val MIN_PIN = 4
        const val MAX_PIN = 9
    }

    private val _setupVmPinText = MutableLiveData(R.string.setupVmPinEnterNew)
    private val _setupVmPinErrorText = MutableLiveData(R.string.blankText)
    private val _setupVmPinErrorEnabled = MutableLiveData(false)
    private val _setupVmPinButtonEnabled = MutableLiveData(false)
    private val _setupVmPinNextButtonVisibility = MutableLiveData(true)
    private val _setupVmPinDoneButtonVisibility = MutableLiveData(false)
    /**
     * Empty until checkNewPin accepts a PIN; checkConfirmPin compares the retyped input against
     * it.
     */
    private var newPinNumber = ""

    var setupVmPinInput = ""
        set(newInput) {
            if (field != newInput) {
                field = newInput
                // Only non-blank input enables the button; length and content rules are checked
                // when it is pressed.
                _setupVmPinButtonEnabled.value = newInput.isNotBlank()
                notifyChange(BR.setupVmPinInput)
            }
        }

    val setupVmPinErrorText: LiveData<Int>
        get() = _setupVmPinErrorText
    val setupVmPinErrorEnabled: LiveData<Boolean>
        get() = _setupVmPinErrorEnabled
    val setupVmPinText: LiveData<Int>
        get() = _setupVmPinText
    val setupVmPinButtonEnabled: LiveData<Boolean>
        get() = _setupVmPinButtonEnabled
    val setupVmPinNextButtonVisibility: LiveData<Boolean>
        get() = _setupVmPinNextButtonVisibility
    val setupVmPinDoneButtonVisibility: LiveData<Boolean>
        get() = _setupVmPinDoneButtonVisibility

    val newVmPin: String
        get() = newPinNumber

    /**
     * If user tries to use last 4 digit of MSISDN as PIN code, then check it.
     */
    private suspend fun isLast4DigitOfMsisdnMatchesWithInputPin(): Boolean =
            prefs.msisdn.first().withoutPrefix().substring(prefs.msisdn.first().withoutPrefix().length - 4) == setupVmPinInput

    /**
     * isDoneButtonVisible true swaps Next for Done for the confirm step; false restores Next.
     */
    private fun nextStatePin(message: Int, isDoneButtonVisible: Boolean) {
        _setupVmPinErrorEnabled.value = false
        _setupVmPinErrorText.value = R.string.blankText
        _setupVmPinText.value = message
        // Assigning through the property also disables the button and notifies binding.
        setupVmPinInput = ""
        if (isDoneButtonVisible) {
            _setupVmPinNextButtonVisibility.value = false
            _setupVmPinDoneButtonVisibility.value = true
        } else {
            _setupVmPinDoneButtonVisibility.value = false
            _setupVmPinNextButtonVisibility.value = true
        }

    }

    private fun setErrorPin(message: Int) {
        _setupVmPinErrorEnabled.value = true
        _setupVmPinErrorText.value = message
        // Each rejection in either step increments this same counter.
        metricOperations.incrementMetricCounter("activation.pinError")
    }

    /**
     * On a mismatch the stored PIN is kept; on a match the screen resets to the enter-new prompt
     * while newVmPin stays readable.
     */
    fun checkConfirmPin(): Boolean {
        if (setupVmPinInput != newPinNumber) {
            setErrorPin(R.string.setupVmPinConfirmNewError)
            return false
        }

        nextStatePin(R.string.setupVmPinEnterNew,false)
        return true
    }

    fun checkNewPin() {
        // Launched in viewModelScope because the MSISDN check suspends; checks stop at the first
        // failure, so "12" reports only the length error.
        viewModelScope.launch {
            if (setupVmPinInput.length !in MIN_PIN..MAX_PIN) {
                setErrorPin(R.string.setupVmPinEnterNewLengthError)
                return@launch
            }
            if (!SequentialChecker.check(setupVmPinInput)) {
                setErrorPin(R.string.setupVmPinEnterNewSequentialError)
                return@launch
            }
            // Compares the input with the last four characters of the prefix-stripped MSISDN, so
            // only a four-character PIN can match.
            if (isLast4DigitOfMsisdnMatchesWithInputPin()) {
                setErrorPin(R.string.setupVmPinEnterLast4DigitOfMsisdnError)
                return@launch
            }
            // Stored only after every check has passed.
            newPinNumber = setupVmPinInput
            nextStatePin(R.string.setupVmPinConfirmNew, true)
        }
    }
}
