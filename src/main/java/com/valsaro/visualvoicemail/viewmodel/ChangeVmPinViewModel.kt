/*
 * Runs a multi-step voicemail PIN change: the current PIN is checked with the server, then a new
 * PIN is entered and confirmed, then the change request is sent. The view calls validatePin on
 * each edit, which sets a validity flag, and changePinState on submit, which reads the shared
 * input text and moves the PinState LiveData forward. onBackPressChangePinState steps back one
 * stage and restores the earlier input. Network calls run in viewModelScope on Dispatchers.Default
 * and report back through postValue on the state, progress and error LiveData.
 */
package com.valsaro.visualvoicemail.viewmodel

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.api.model.MSISDN
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.SequentialChecker
import com.valsaro.visualvoicemail.utils.Utility
import com.valsaro.visualvoicemail.viewmodel.observable.ObservableViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChangeVmPinViewModel(
    private val application: Application,
    private val repository: DataRepository,
    private val mUtility: Utility,
    private val preferences: Prefs,
    private var metricOperations: MetricOperations
) : ObservableViewModel() {

    companion object {
        /**
         * checkValid rejects non-empty inputs shorter than this; for example, a 3-digit input gets
         * the too-short error.
         */
        const val MIN_PIN: Int = 4
        const val MAX_PIN: Int = 9
    }

    /**
     * changePinState, validatePin and back handling all treat INITIAL, OLD_PIN and
     * PIN_VERIFY_FAILED alike, as the current-PIN step.
     */
    enum class PinState {
        INITIAL,
        OLD_PIN, NEW_PIN, VERIFY_PIN, DONE_PIN, PIN_INPUT_DONE,
        PIN_CHANGE_FAILED, PIN_VERIFY_FAILED
    }

    /**
     * Holds a string resource id rather than text; R.string.blankText is used as the empty
     * message.
     */
    private val _changeVmPinErrorText = MutableLiveData(R.string.blankText)
    private val _changeVmPinErrorEnabled = MutableLiveData(false)
    /**
     * Gate for changePinState: submit does nothing unless the last validation set this true, and
     * each submit clears it again.
     */
    private val _isValidPin = MutableLiveData(false)
    private val _isNewPin = MutableLiveData(false)
    private val _isConfirmPin = MutableLiveData(false)
    private val _pinInputCursorIndex = MutableLiveData(0)
    /**
     * Public and mutable so the view can write to it directly. changePinState reads it as the
     * value for the current step, and back handling overwrites it.
     */
    val changeVmPinInputText: MutableLiveData<String> = MutableLiveData("")
    /**
     * The three PINs persist across steps. They feed the differ and match checks and the final
     * change request.
     */
    private var oldPinNumber = ""
    private var newPinNumber = ""
    private var confirmPin = ""
    private val _progress = MutableLiveData(false)
    private val _pinState = MutableLiveData(PinState.INITIAL)
    val loadingProgress: LiveData<Boolean> = _progress

    /**
     * Called from Default-dispatcher coroutines, so all updates use postValue. Progress is cleared
     * before the result is examined. Any non-SUCCESS status leads to PIN_CHANGE_FAILED.
     */
    private suspend fun doChangeVVMPin(oldPassword: String, newPassword: String) {
        _progress.postValue(true)
        val savedMSISDN = getSavedMSISDN()

        val apiResponse: ApiResult<Boolean> = withContext(Dispatchers.Default) {
            metricOperations.measureTimeElapsed("pin.change.response", {
                this@ChangeVmPinViewModel.repository.updateVMPin(savedMSISDN, oldPassword, newPassword)
            })
        }
        _progress.postValue(false)
        when (apiResponse.status) {
            ApiResult.Status.SUCCESS -> {
                // On SUCCESS the state becomes DONE_PIN whatever the returned data is; the data is
                // only logged when it is non-null.
                apiResponse.data?.let { Timber.tag("ChangeVmPinViewModel").d("doChangeVVMPin success", Jargs.type("Response", it)) }
                metricOperations.incrementMetricCounter("pin.change.success")
                _pinState.postValue(PinState.DONE_PIN)
            }
            else -> {
                metricOperations.incrementMetricCounter("pin.change.error")
                _pinState.postValue(PinState.PIN_CHANGE_FAILED)
            }
        }
    }

    /**
     * Suspends until the preferences flow emits its first MSISDN.
     */
    private suspend fun getSavedMSISDN(): MSISDN = preferences.msisdn.first()

    /**
     * Always sets the enabled flag to true, even for blankText. Both values are posted, so they
     * land after any direct .value assignment made in the same call.
     */
    private fun setErrorPin(@StringRes pinError: Int) {
        _changeVmPinErrorEnabled.postValue(true)
        _changeVmPinErrorText.postValue(pinError)
    }

    private suspend fun verifyVVMPin(oldPinNumber: String) {
        _progress.postValue(true)
        val savedMSISDN = getSavedMSISDN()

        // Unlike doChangeVVMPin, this call is not wrapped in withContext or timed. It runs on the
        // dispatcher of the launching coroutine.
        val apiResponse: ApiResult<Boolean> = repository.verifyPin(savedMSISDN, oldPinNumber)
        when (apiResponse.status) {
            ApiResult.Status.SUCCESS -> {
                // Null data counts as a rejected PIN, so both a false answer and a non-SUCCESS
                // status lead to PIN_VERIFY_FAILED with pin_not_match.
                val isVerifySuccess = apiResponse.data ?: false
                Timber.tag("ChangeVmPinViewModel").d("verifyVVMPin status", Jargs.type("isVerifySuccess", isVerifySuccess))
                if (isVerifySuccess) {
                    metricOperations.incrementMetricCounter("pin.verify.success")
                    _pinState.postValue(PinState.NEW_PIN)
                } else {
                    metricOperations.incrementMetricCounter("pin.verify.error")
                    setErrorPin(R.string.pin_not_match)
                    _pinState.postValue(PinState.PIN_VERIFY_FAILED)
                }
            }
            else -> {
                Timber.tag("ChangeVmPinViewModel").d("verifyVVMPin failure", Jargs.type("API status", apiResponse.status))
                metricOperations.incrementMetricCounter("pin.verify.error")
                setErrorPin(R.string.pin_not_match)
                _pinState.postValue(PinState.PIN_VERIFY_FAILED)
            }
        }
        // Progress is cleared only after every branch has posted its state.
        _progress.postValue(false)
    }

    fun changePinState() {
        // Returns early only if the LiveData holds null. Since it starts false, in practice the
        // pinValid check below is the gate.
        val pinValid = _isValidPin.value ?: return

        if (pinValid) {
            when (_pinState.value) {
                PinState.INITIAL, PinState.OLD_PIN, PinState.PIN_VERIFY_FAILED -> {
                    // Changing an existing PIN, let's verify the old PIN
                    oldPinNumber = getSetupVmPinInput()
                    Timber.tag("ChangeVmPinViewModel").d("OldPin", Jargs.string("oldPinNumber", "*".repeat(oldPinNumber.length)))
                    // State advances to NEW_PIN later, when the coroutine posts it. Until then the
                    // state stays in the current-PIN step.
                    viewModelScope.launch(Dispatchers.Default) {
                        verifyVVMPin(oldPinNumber)
                    }
                }
                PinState.NEW_PIN -> {
                    // Changing an existing PIN, let's get the new PIN
                    newPinNumber = getSetupVmPinInput()
                    Timber.tag("ChangeVmPinViewModel").d("NewPin", Jargs.string("newPinNumber", "*".repeat(newPinNumber.length)))
                    // The new PIN must differ from the old one. For example, old 1357 and new 1357
                    // shows pinAlreadyInUse and stays in NEW_PIN.
                    if (oldPinNumber != newPinNumber) {
                        _pinState.value = PinState.VERIFY_PIN
                    } else {
                        setErrorPin(R.string.pinAlreadyInUse)
                    }
                }
                PinState.VERIFY_PIN -> {
                    // Verify the new PIN
                    confirmPin = getSetupVmPinInput()
                    Timber.tag("ChangeVmPinViewModel").d("Verify pin", Jargs.string("oldPinNumber", "*".repeat(oldPinNumber.length)), Jargs.string("NewPin", "*".repeat(newPinNumber.length)), Jargs.string("RetryPin", "*".repeat(confirmPin.length)))
                    // On a mismatch the state stays VERIFY_PIN with pin_not_match, so the user
                    // retries only the confirmation.
                    if (newPinNumber == confirmPin) {
                        // If the new PIN was verified successfully, send change request
                        viewModelScope.launch(Dispatchers.Default) {
                            doChangeVVMPin(oldPinNumber, newPinNumber)
                        }
                    } else {
                        setErrorPin(R.string.pin_not_match)
                    }
                }
                PinState.PIN_INPUT_DONE -> {
                    // Resends the change with the stored old and new PINs without asking for input
                    // again.
                    viewModelScope.launch(Dispatchers.Default) { doChangeVVMPin(oldPinNumber, newPinNumber) }
                }
                else -> Timber.tag("ChangeVmPinViewModel").e("something went wrong, should not reach this else case")
            }
            // Forces a fresh validatePin before the next submit. The two flag updates below read
            // the state as it is now, so a state posted later by a coroutine is not yet reflected.
            _isValidPin.value = false
            showNewPinCriteria()
            showSaveCheck()
        }
    }

    /**
     * Checks run in order: empty, too short, then the SequentialChecker test for new PINs only,
     * otherwise valid. No upper length bound is checked here.
     */
    fun checkValid(pin: String, isNewPin: Boolean) {
        // A stale error is cleared only in the current-PIN steps. In later steps the error flag
        // stays as setErrorPin left it.
        if (_pinState.value == PinState.OLD_PIN || _pinState.value == PinState.INITIAL) {
            _changeVmPinErrorEnabled.value = false
        }
        when {
            pin.isEmpty() -> {
                _isValidPin.value = false
                setErrorPin(R.string.blankText)
            }
            pin.isNotEmpty() && pin.length < MIN_PIN -> {
                _isValidPin.value = false
                setErrorPin(R.string.changeVMPinTooShort)
            }
            SequentialChecker.check(pin).not() && isNewPin -> {
                _isValidPin.value = false
                setErrorPin(R.string.setupVmPinEnterNewSequentialError)
            }
            else -> {
                _isValidPin.value = true
                setErrorPin(R.string.blankText)
            }
        }
    }

    /**
     * DONE, failed and PIN_INPUT_DONE states get an empty header.
     */
    fun getFieldHeader(): String {
        return when (_pinState.value) {
            PinState.INITIAL, PinState.OLD_PIN -> this.application.applicationContext.getString(R.string.changeVmPinEnterCurrent)
            PinState.NEW_PIN -> this.application.applicationContext.getString(R.string.changeVmPinEnterNew4to9)
            PinState.VERIFY_PIN -> this.application.applicationContext.getString(R.string.changeVmPinConfirmNew)
            else -> ""
        }
    }

    fun getInputFieldContentDescription(): String {
        return when (_pinState.value) {
            PinState.INITIAL, PinState.OLD_PIN -> this.application.applicationContext.getString(R.string.changeVmPinEnterCurrent)
            PinState.NEW_PIN -> this.application.applicationContext.getString(R.string.changeVMEnterPIN)
            PinState.VERIFY_PIN -> this.application.applicationContext.getString(R.string.changeVMPinConfirmPIN)
            else -> ""
        }
    }

    /**
     * In the current-PIN step the hint is blankText. Later steps reuse the content-description
     * strings.
     */
    fun getInputFieldHintText(): String {
        return when (_pinState.value) {
            PinState.INITIAL, PinState.OLD_PIN -> this.application.applicationContext.getString(R.string.blankText)
            PinState.NEW_PIN -> this.application.applicationContext.getString(R.string.changeVMEnterPIN)
            PinState.VERIFY_PIN -> this.application.applicationContext.getString(R.string.changeVMPinConfirmPIN)
            else -> ""
        }
    }

    /**
     * @return true if the user can leave the screen, false if it steps back to the previous PIN step or stays
     */
    fun onBackPressChangePinState(): Boolean {
        // Clears the gate so a validity result from the step being left cannot submit the restored
        // input.
        _isValidPin.value = false
        return when (_pinState.value) {
            PinState.INITIAL, PinState.OLD_PIN, PinState.PIN_VERIFY_FAILED -> {
                true
            }
            // Returns to OLD_PIN with the old PIN put back in the field, and forgets the new PIN.
            PinState.NEW_PIN -> {
                Timber.tag("ChangeVmPinViewModel").d("OldPin", Jargs.string("oldPinNumber", "*".repeat(oldPinNumber.length)))
                _pinState.value = PinState.OLD_PIN
                setSetupVmPinInput(oldPinNumber)
                _isNewPin.value = false
                newPinNumber = ""
                false
            }
            // Returns to NEW_PIN with the new PIN restored. confirmPin is kept and is overwritten
            // on the next confirm submit.
            PinState.VERIFY_PIN -> {
                Timber.tag("ChangeVmPinViewModel").d("NewPin", Jargs.string("newPinNumber", "*".repeat(newPinNumber.length)))
                _pinState.value = PinState.NEW_PIN
                setSetupVmPinInput(newPinNumber)
                _isNewPin.value = true
                showSaveCheck()
                false
            }
            else -> {
                false
            }
        }
    }

    /**
     * Goes to OLD_PIN, not INITIAL. The stored PINs and the validity gate are left unchanged.
     */
    fun reset() {
        _changeVmPinErrorText.value = R.string.blankText
        _changeVmPinErrorEnabled.value = false
        changeVmPinInputText.value = ""
        _pinState.value = PinState.OLD_PIN
    }

    /**
     * Only steps after the current PIN apply the sequential-digit rule. The old PIN is accepted
     * however it is formed.
     */
    fun validatePin(pin: String) {
        when (_pinState.value) {
            PinState.INITIAL, PinState.OLD_PIN, PinState.PIN_VERIFY_FAILED -> {
                checkValid(pin, false)
            }
            else -> {
                checkValid(pin, true)
            }
        }
    }

    /**
     * Drives the new-PIN criteria display; it is true only while the state is NEW_PIN.
     */
    private fun showNewPinCriteria() {
        _isNewPin.value = _pinState.value == PinState.NEW_PIN
    }

    /**
     * True only in VERIFY_PIN. The back handler also calls it so the flag drops when returning to
     * NEW_PIN.
     */
    private fun showSaveCheck() {
        _isConfirmPin.value = _pinState.value == PinState.VERIFY_PIN
    }

    fun getChangeVmPinErrorEnabled(): LiveData<Boolean> {
        return _changeVmPinErrorEnabled
    }

    fun getChangeVmPinErrorText(): LiveData<Int> {
        return _changeVmPinErrorText
    }

    fun getPinInputCursorIndex(): LiveData<Int> = _pinInputCursorIndex

    fun getPinState(): LiveData<PinState> {
        return _pinState
    }

    /**
     * Returns "" when the LiveData holds null, so the PIN comparisons never see null.
     */
    fun getSetupVmPinInput(): String {
        return changeVmPinInputText.value ?: ""
    }

    /**
     * Uses .value, so it must be called on the main thread, as back handling does.
     */
    fun setSetupVmPinInput(newInput: String) {
        changeVmPinInputText.value = newInput
    }

    fun isConfirmPin(): LiveData<Boolean> {
        return _isConfirmPin
    }

    fun isNewPin(): LiveData<Boolean> {
        return _isNewPin
    }

    fun isValidPin(): LiveData<Boolean> {
        return _isValidPin
    }

    /**
     * Only stores the index for observers; nothing else here reads it.
     */
    fun setPinInputCursorIndex(index: Int) {
        this._pinInputCursorIndex.value = index
    }
}
