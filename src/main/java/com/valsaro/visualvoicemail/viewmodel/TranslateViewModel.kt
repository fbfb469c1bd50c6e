/*
 * Exposes on-demand translation data to a screen: the list of translation languages as LiveData, a
 * lookup from a language name to its code, and a read-only loading flag.
 */
package com.valsaro.visualvoicemail.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import com.valsaro.visualvoicemail.data.DataRepository
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.inbox.OnDemandTranslations
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.viewmodel.observable.ObservableAndroidViewModel
import kotlinx.coroutines.flow.flow

class TranslateViewModel(
    application: Application,
    private val dataRepository: DataRepository,
    private val onDemandTranslations: OnDemandTranslations,
    private val prefs: Prefs,
    private val metricOperations: MetricOperations
) : ObservableAndroidViewModel(application) {

    /**
     * Starts as false, and callers only see it through isLoading as read-only LiveData.
     */
    private val _isLoading = MutableLiveData(false)

    // A new LiveData is built on every access
    val languagesList: LiveData<List<String>>
        get() = flow {
            // Runs when the returned LiveData gains an active observer, not when the getter is
            // called.
            emit(onDemandTranslations.getTranslationLanguages())
        }.asLiveData()

    fun getLanguageCode(language: String): String {
        // Passes the language name straight to onDemandTranslations, which supplies the code.
        return onDemandTranslations.getLanguageCode(language)
    }

    fun isLoading(): LiveData<Boolean> {
        return _isLoading
    }
}
