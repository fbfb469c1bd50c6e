/*
 * Backs the language settings screen. It maps the stored in-app language to the radio-button id to
 * check, merges account status with the stored service profile into an account-type object, and
 * shows a transcription-language summary. A button change is saved through Prefs, read back,
 * applied as the app-wide locale through AppCompatDelegate, and counted as a metric. The summary
 * starts as the default string and changes only when setSummaryText is called.
 */
package com.valsaro.visualvoicemail.viewmodel

import android.app.Application
import android.content.Context
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.account.model.UserStatus
import com.valsaro.visualvoicemail.metric.MetricOperations
import com.valsaro.visualvoicemail.model.account.isNonPAHUser
import com.valsaro.visualvoicemail.model.account.isPremiumUser
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.LanguageInAppEnum
import com.valsaro.visualvoicemail.utils.LanguageListUtil
import com.valsaro.visualvoicemail.viewmodel.observable.ObservableAndroidViewModel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class LanguageViewModel(
    application: Application,
    var context: Context,
    private val prefs: Prefs,
    private val metricOperations: MetricOperations
) : ObservableAndroidViewModel(application) {
    private val _showPseudoButton = MutableLiveData(false)
    /**
     * Holds the default summary string until setSummaryText replaces it.
     */
    private val _summaryText =
        MutableLiveData(context.getString(R.string.transcriptionsettingsLanguageSummary))

    /**
     * Account Info: Wrapper for user's status and various classes of service
     */
    val accountInfo: LiveData<UserStatus.AccountType> =
        prefs.userAccountStatusFlow
            .combine(
                prefs.storedVVMServiceProfile
            ) { status, profile ->
                UserStatus.AccountType(
                    status.isPremiumUser(),
                    status.isNonPAHUser(),
                    prefs.isTrailFeatureAvailable.first(),
                    profile.classOfService == "350"
                )
            }.asLiveData()

    /**
     * Each stored enum value maps to the id of its radio button. The when is exhaustive over the
     * enum, so any new constant needs a branch here.
     */
    val languageSelected: LiveData<Int> =
        prefs.languageInAppSelected
            .map {
                when (it) {
                    LanguageInAppEnum.ENGLISH_XA -> {
                        Timber.tag("AppLanguage").d("Current in-app language saved as ENGLISH (XA)")
                        R.id.languagePseudoButton
                    }

                    LanguageInAppEnum.ENGLISH -> {
                        Timber.tag("AppLanguage").d("Current in-app language saved as ENGLISH")
                        R.id.languageEnglishButton
                    }

                    LanguageInAppEnum.SPANISH -> {
                        Timber.tag("AppLanguage").d("Current in-app language saved as SPANISH")
                        R.id.languageSpanishButton
                    }
                }
            }.asLiveData()

    val showPseudoButton: LiveData<Boolean>
        get() = _showPseudoButton
    val summaryText: LiveData<String>
        get() = _summaryText

    suspend fun setLanguageSelected(id: Int) {
        // Read before writing so the log can show the previous language.
        val lastLanguage = prefs.languageInAppSelected.first()

        // An id not listed here writes nothing. The stored language then stays the same, is
        // applied again, and the switch metric is still counted.
        when (id) {
            R.id.languageEnglishButton -> prefs.setLanguageInAppSelected(LanguageInAppEnum.ENGLISH)
            R.id.languagePseudoButton -> prefs.setLanguageInAppSelected(LanguageInAppEnum.ENGLISH_XA)
            R.id.languageSpanishButton -> prefs.setLanguageInAppSelected(LanguageInAppEnum.SPANISH)
        }

        // Read back from Prefs instead of from the id, so the locale applied matches what was
        // actually stored.
        val newLanguage = prefs.languageInAppSelected.first()
        Timber.tag("AppLanguage").d("Updating language", Jargs.string("From", lastLanguage.name), Jargs.string("To", newLanguage.name), Jargs.string("code", newLanguage.locale.language))
        // Only the language part of the enum's locale becomes the tag. Any country or variant is
        // dropped, so a locale with language "es" and any region yields the tag "es".
        val appLocale: LocaleListCompat = LocaleListCompat.forLanguageTags(newLanguage.locale.language)
        AppCompatDelegate.setApplicationLocales(appLocale)

        // Incremented on every call, even when the language did not change.
        metricOperations.incrementMetricCounter("language.switch")
    }

    fun onLanguageChanged(group: RadioGroup, id: Int) {
        // The group argument is ignored. The coroutine runs in viewModelScope, so it stops if the
        // ViewModel is cleared before it finishes.
        viewModelScope.launch { setLanguageSelected(id) }
    }

    fun setSummaryText() {
        viewModelScope.launch {
            // Takes the profile once. Later profile changes do not update the summary until this
            // is called again.
            val storedProfile = prefs.storedVVMServiceProfile.first()

            // Null, blank and "none" in any case, such as "NONE", all fall back to the default
            // summary. Any other code is turned into a display name for the context.
            if(!storedProfile.vmToTranscriptLanguage.isNullOrBlank()) {
                if (storedProfile.vmToTranscriptLanguage.lowercase() != "none")
                    _summaryText.value =
                        LanguageListUtil.getLangNameFromLangCode(
                            storedProfile.vmToTranscriptLanguage.toString(), context
                        )
                else
                    _summaryText.value =
                        context.getString(R.string.transcriptionsettingsLanguageSummary)
            }else{
                _summaryText.value = context.getString(R.string.transcriptionsettingsLanguageSummary)
            }
        }
    }

}
