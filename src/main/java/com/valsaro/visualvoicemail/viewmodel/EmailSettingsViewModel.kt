/*
 * Pushes voicemail profile changes for the saved phone number to the account repository and
 * reports each outcome to the UI. Both public actions first read the stored MSISDN from
 * preferences. They then build a VMProfileBody that carries only the fields being changed, call
 * updateVmProfile, and branch on the result status to log, count errors and publish a result.
 * Email saves report through a single-fire Boolean plus a snackbar flow, while flag toggles report
 * through an Event-wrapped Boolean. Each call runs in its own viewModelScope coroutine, so
 * overlapping calls can finish in any order.
 */
package com.valsaro.visualvoicemail.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.api.model.MSISDN
import com.valsaro.visualvoicemail.api.model.VMProfileBody
import com.valsaro.visualvoicemail.data.MyAccountRepository
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.observer.Event
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.SingleLiveEvent
import com.valsaro.visualvoicemail.view.ui.util.SnackbarState
import com.valsaro.visualvoicemail.viewmodel.observable.ObservableAndroidViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class EmailSettingsViewModel(application: Application, private val repository: MyAccountRepository,
                            private val preferences: Prefs,
                            private val metricOperations: MetricOperations) : ObservableAndroidViewModel(application) {

    /**
     * Starts as Event(true), so an observer that attaches before any flag call already sees
     * success; every later result is posted as a new Event.
     */
    private var _isV2SetFlagSuccess = MutableLiveData(Event(true))
    /**
     * Gets true or false only after an email save returns SUCCESS or ERROR; a no-network result
     * posts nothing here.
     */
    private var _isEmailUpdated = SingleLiveEvent<Boolean>()
    /**
     * Has no replay or extra buffer, so a snackbar emitted while nothing collects is dropped, and
     * emit suspends until present collectors take it.
     */
    val snackBarState = MutableSharedFlow<SnackbarState>()

    /**
     * Suspends until the preferences flow yields a value and returns only that first one; both
     * actions await it before building a request.
     */
    private suspend fun getSavedMSISDN(): MSISDN {
        return preferences.msisdn.first()
    }

    fun doSaveV2TEmailId(email1: String, email2: String = "") {
        // Runs on the IO dispatcher, which is why results go out through postValue rather than
        // setting value.
        viewModelScope.launch(Dispatchers.IO) {
            val msisdn = getSavedMSISDN()
            val emails = listOf(email1, email2)
            val body = VMProfileBody(emailAddresses = emails)
            val apiResult = repository.updateVmProfile(msisdn, body)
            Timber.tag("EmailSettingViewModel").d("doSaveEmailapiResult", Jargs.string("result", apiResult.toString()))

            when(apiResult.status) {
                ApiResult.Status.SUCCESS -> {
                    _isEmailUpdated.postValue(true)
                    snackBarState.emit(SnackbarState(R.string.email_save_success, R.string.dismiss, action = {}))
                }
                ApiResult.Status.ERROR -> {
                    Timber.tag("EmailSettingViewModel").i("doSaveEmail error", Jargs.string("error", apiResult.message.toString()))
                    metricOperations.incrementMetricCounter("emails.save.error")
                    _isEmailUpdated.postValue(false)
                    snackBarState.emit(SnackbarState(R.string.email_save_fail, R.string.dismiss, action = {}))
                }
                // Counts under the same metric as ERROR but leaves _isEmailUpdated untouched, so
                // isEmailUpdated observers get no value for this case.
                ApiResult.Status.NoNetworkConnection -> {
                    Timber.tag("EmailSettingViewModel").i("doSaveEmail error", Jargs.string("error", apiResult.message.toString()))
                    metricOperations.incrementMetricCounter("emails.save.error")
                    snackBarState.emit(SnackbarState(R.string.no_internet_connection_message, R.string.dismiss, action = {}))
                }
                else -> {}
            }
        }
    }

    fun isEmailUpdated(): LiveData<Boolean> = _isEmailUpdated
    fun isV2SetFlagSuccess(): LiveData<Event<Boolean>> = _isV2SetFlagSuccess


    /**
     * type is matched case-insensitively: "SMS" sets only vmToSms and "Email" sets only vmToEmail.
     * Any other string still calls the repository, with a VMProfileBody built from its defaults.
     */
    fun performSetV2TFlag(type: String, flag: Boolean) {
        // Uses viewModelScope's default dispatcher, unlike doSaveV2TEmailId, which switches to IO.
        viewModelScope.launch {
            val msisdn = getSavedMSISDN()
            val profileBody: VMProfileBody
            if (type.lowercase() == "sms") { //Make sure to type in small letters
                Timber.tag("EmailSettingViewModel").i("Setting SMS Flag to ", Jargs.bool("toggleValue", flag))
                profileBody = VMProfileBody(vmToSms = flag)
            } else if(type.lowercase() == "email") {
                Timber.tag("EmailSettingViewModel").i("Setting Email Flag to ", Jargs.bool("toggleValue", flag))
                profileBody = VMProfileBody(vmToEmail = flag)
            } else {
                profileBody = VMProfileBody()
            }
            val apiResult = repository.updateVmProfile(msisdn, profileBody)
            // The message is converted once for all branches, so a null message is logged as the
            // text "null".
            val apiResponse = apiResult.message.toString()

            when (apiResult.status) {
                ApiResult.Status.SUCCESS -> {
                    Timber.tag("EmailSettingViewModel").i("doSetFlag success",  Jargs.string("response", apiResponse))
                    _isV2SetFlagSuccess.postValue(Event(true))
                }
                ApiResult.Status.ERROR -> {
                    Timber.tag("EmailSettingViewModel").i("doSetFlag error", Jargs.string("error", apiResponse))
                    metricOperations.incrementMetricCounter("vmprofile.setFlag.error")
                    _isV2SetFlagSuccess.postValue(Event(false))
                }
                ApiResult.Status.NoNetworkConnection -> {
                    Timber.tag("EmailSettingViewModel").i("doSetFlag error", Jargs.string("error", apiResponse))
                    // A network failure is counted under its own metric, apart from ERROR, yet
                    // observers receive the same Event(false).
                    metricOperations.incrementMetricCounter("internet.connection.error")
                    _isV2SetFlagSuccess.postValue(Event(false))
                }
                else -> {

                }
            }

        }
    }

}
