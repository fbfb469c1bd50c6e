/*
 * Runs a transcription language settings screen. It exposes the full language map, a list of
 * language items with one marked as chosen, a loading flag and a readable label for the language
 * already saved in the stored service profile. setLanguageToProfile sends the chosen code to the
 * backend. On success it fetches the whole profile again and stores it in preferences; on failure
 * it shows a toast. The label is read once, from preferences, when the view model is created.
 */
package com.valsaro.visualvoicemail.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.api.ApiResult
import com.valsaro.visualvoicemail.api.model.VMProfileBody
import com.valsaro.visualvoicemail.data.MyAccountRepository
import com.valsaro.visualvoicemail.data.model.TranscriptionLanguageItemData
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.timber.Jargs.Companion.string
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.LanguageListUtil
import com.valsaro.visualvoicemail.utils.NetworkMonitor
import com.valsaro.visualvoicemail.utils.ToastShow.displayToastMessage
import com.valsaro.visualvoicemail.viewmodel.observable.ObservableAndroidViewModel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**This view model [ObservableAndroidViewModel] is used to handle fetch data from remote,load list of languages, load list with selected preferred language*/

class TranscriptionViewModel(
    application: Application,
    private val myAccountRepository: MyAccountRepository,
    private val prefs: Prefs,
    private val metricOperations: MetricOperations,
    private var context:Context,
    private val networkMonitor: NetworkMonitor
) :
    ObservableAndroidViewModel(application) {
    /**
     * Holds the code-to-name map from LanguageListUtil.getTranslationLanguages and stays empty
     * until loadLanguageList is called.
     */
    private val _languageList = MutableLiveData<Map<String, String>>(mutableMapOf())
    /**
     * Filled by createListWithSelectedTranscriptLanguage and read only through
     * getSelectedLanguageList, which pairs each item with connectivity.
     */
    private val _selectedLanguageList = MutableLiveData<List<TranscriptionLanguageItemData>>(listOf())
    /**
     * Set true when an update starts and set back to false in the finishing branches of
     * setLanguageToProfile.
     */
    private val _isLoading = MutableLiveData(false)
    /**
     * Holds a readable language name or the summary string, not a language code, and stays empty
     * until the init coroutine sets it.
     */
    private val _previouslySelectedTranscriptLang = MutableLiveData<String>("")

    /**
     * Starts the coroutine at construction, so the label is already being loaded before the screen
     * observes it.
     */
    init {
        setPreviouslySelectedTranscriptLanguage()
    }


    // Load the VVM service profile from remote repository [MyAccountRepository] and save it locally
    private suspend fun doRetrieveVVMServiceProfile(): Boolean {
        // first() suspends until the preferences flow emits, then uses only that current value.
        val msisdn = prefs.msisdn.first()
        if (msisdn.isBlank) {
            metricOperations.incrementMetricCounter("msisdn.saved.error")
            return false
        }
        val result =
            myAccountRepository.getVmProfileResponse(msisdn = msisdn)
        // Returns true only for SUCCESS with non-null data; SUCCESS with null data falls through
        // the when.
        when (result.status) {
            ApiResult.Status.SUCCESS -> {
                result.data?.let {
                    Timber.tag("VmTranscriptionsViewModel")
                        .i("doRetrieveVVMServiceProfile", string("response", it.toString()))
                    // Only the vmProfileBody part of the response is persisted, replacing the
                    // stored profile.
                    val vvmServiceProfileObject = it.vmProfileBody
                    storeVVMServiceProfileNew(vvmServiceProfileObject)
                    return true
                }
            }
            ApiResult.Status.ERROR -> {
                Timber.tag("VmTranscriptionsViewModel")
                    .i("doRetrieveVVMServiceProfile error", string("response", result.message.toString()))
                // ERROR and every other non-success status increment the same counter, so the
                // metric does not tell them apart.
                metricOperations.incrementMetricCounter("profile.fetch.error")
                return false
            }
            else -> {
                Timber.tag("VmTranscriptionsViewModel")
                    .i("doRetrieveVVMServiceProfile error", string("error", result.message.toString()))
                metricOperations.incrementMetricCounter("profile.fetch.error")
                return false
            }
        }
        return false
    }
     // Save the VVM service profile into the preferences.
    private suspend fun storeVVMServiceProfileNew(vvmServiceProfileObject: VMProfileBody) {
        prefs.setVMProfileBody(vvmServiceProfileObject)
    }

    fun createListWithSelectedTranscriptLanguage(selectedLanguage: String, context: Context) {
        // Items keep the key order of the language map and are matched by exact string equality,
        // so selectedLanguage must equal a key. For example, with keys A, B and C and B selected,
        // only the B item gets true.
        val allLanguages = LanguageListUtil.getTranslationLanguages(context).keys.toList()
        val languages: MutableList<TranscriptionLanguageItemData> = mutableListOf()
        for (item in allLanguages) {
            if (item == selectedLanguage)
                // Only the matching item is built with the explicit true flag; every other item
                // uses the constructor's one-argument form.
                languages.add(TranscriptionLanguageItemData(item, true))
            else
                languages.add(TranscriptionLanguageItemData(item))
        }
        // postValue allows calls from any thread; if nothing matches, the list is posted with no
        // item marked.
        _selectedLanguageList.postValue(languages)
    }


    fun getSelectedLanguageList(): LiveData<List<Pair<TranscriptionLanguageItemData, Boolean>>> {
        // Each call returns a new LiveData that emits again when either the list or the connection
        // state changes. For example, three items while offline give three pairs, each with false.
        return _selectedLanguageList.asFlow().combine(networkMonitor.connected) { list, connected ->
            list.map { Pair(it, connected) }
        }.asLiveData()
    }
    // Method to get previous selected transcript language
    private fun setPreviouslySelectedTranscriptLanguage() {
        viewModelScope.launch {
            val transcriptLanguageCode = prefs.storedVVMServiceProfile.first().vmToTranscriptLanguage
            // A null or blank code, or "none" in any letter case, falls back to the summary string
            // instead of a language name.
            if (transcriptLanguageCode.isNullOrBlank() || transcriptLanguageCode.lowercase() == "none") {
                // Assigning value directly works here because viewModelScope runs on the main
                // dispatcher.
                _previouslySelectedTranscriptLang.value =
                    context.getString(R.string.transcriptionsettingsLanguageSummary)
            } else {
                _previouslySelectedTranscriptLang.value =
                    LanguageListUtil.getLangNameFromLangCode(
                        transcriptLanguageCode.toString(),
                        context
                    )
            }
        }
    }

    fun getLanguageList(): LiveData<Map<String, String>> {
        return _languageList
    }

    fun getPreviouslySelectedTranscriptLang(): LiveData<String> {
        return _previouslySelectedTranscriptLang
    }
    /**this variable is boolean property that indicate the profile details is loading or not when it goes true or false */

    fun isLoading(): LiveData<Boolean> {
        return _isLoading
    }

    fun loadLanguageList(context:Context) {
        // Replaces the whole map and leaves the selected-item list unchanged.
        _languageList.postValue(LanguageListUtil.getTranslationLanguages(context))
    }
    // Method to set the selected language to backend and update the same in preferences
    fun setLanguageToProfile(languageCode: String) {
        viewModelScope.launch {
            setProgressBar(true)

            val msisdn = prefs.msisdn.first()
            // The body carries only the language code, and every other profile field takes the
            // VMProfileBody constructor default.
            val body = VMProfileBody(
                vmToTranscriptLanguage = languageCode
            )
            // Incremented before the request, so this counter records every attempt whatever the
            // outcome.
            metricOperations.incrementMetricCounter("translations.auto")
            val result = myAccountRepository.updateVVMServiceProfile(msisdn, body)
            Timber.tag("VmTranscriptionsViewModel")
                .i("setLanguageApiResult", string("result", result.toString()))
            when (result.status) {
                ApiResult.Status.SUCCESS -> {
                    result.data?.let {
                        // Re-reads the full profile so preferences match the backend; the steps
                        // after it run whether this returns true or false.
                        doRetrieveVVMServiceProfile( )
                        metricOperations.incrementMetricCounter("transcript.setDefaultLanguage.success")
                        Timber.tag("VmTranscriptionsViewModel")
                            .d("setLanguage Success", string("Success", result.message.toString()))
                        // Records that the user has picked a language through this screen.
                        prefs.setTranscriptBannerLanguageSelected(true)
                        setProgressBar(false)


                    }
                }
                ApiResult.Status.ERROR -> {
                    metricOperations.incrementMetricCounter("translations.auto.error")
                    Timber.tag("VmTranscriptionsViewModel")
                        .i("setLanguage error", string("error", result.message.toString()))
                    metricOperations.incrementMetricCounter("transcript.setDefaultLanguage.error")
                    setProgressBar(false)
                    // An ERROR status shows the language-specific message, while any other
                    // non-success status shows the generic try-again message.
                    context.displayToastMessage(R.string.transcript_set_language_error)
                    // Ends the coroutine right after the toast, so no later step in the launch
                    // block runs.
                    return@launch

                }

                else -> {
                    Timber.tag("VmTranscriptionsViewModel")
                        .i("setLanguage error", string("error", result.message.toString()))
                    metricOperations.incrementMetricCounter("transcript.setDefaultLanguage.error")
                    setProgressBar(false)
                    context.displayToastMessage(R.string.try_again)
                    return@launch
                }
            }
        }

    }

    fun setProgressBar(status: Boolean) {
        // Sets value synchronously, so callers must be on the main thread, as the coroutines in
        // this class are.
        _isLoading.value = status
    }
}
