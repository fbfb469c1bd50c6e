/*
 * Registers a Koin viewModel definition for each screen model, so each ViewModelStoreOwner gets
 * its own instance and keeps it across configuration changes. Every get() is resolved by parameter
 * type from the loaded modules when the model is first created. A type with no definition
 * therefore fails at that moment rather than when the module loads.
 */
package com.valsaro.visualvoicemail.di

import com.valsaro.visualvoicemail.viewmodel.AccountViewModel
import com.valsaro.visualvoicemail.viewmodel.BaseViewModel
import com.valsaro.visualvoicemail.viewmodel.ChangeVmPinViewModel
import com.valsaro.visualvoicemail.viewmodel.EmailSettingsViewModel
import com.valsaro.visualvoicemail.viewmodel.EnhancedCallerInfoViewModel
import com.valsaro.visualvoicemail.viewmodel.GreetingsViewModel
import com.valsaro.visualvoicemail.viewmodel.ImportViewModel
import com.valsaro.visualvoicemail.viewmodel.InboxDetailViewModel
import com.valsaro.visualvoicemail.viewmodel.InboxViewModel
import com.valsaro.visualvoicemail.viewmodel.LanguageViewModel
import com.valsaro.visualvoicemail.viewmodel.MainViewModel
import com.valsaro.visualvoicemail.viewmodel.MediaPlayerViewModel
import com.valsaro.visualvoicemail.viewmodel.RecordNewGreetingViewModel
import com.valsaro.visualvoicemail.viewmodel.SettingsViewModel
import com.valsaro.visualvoicemail.viewmodel.SetupViewModel
import com.valsaro.visualvoicemail.viewmodel.SetupVmPinViewModel
import com.valsaro.visualvoicemail.viewmodel.TranscriptionViewModel
import com.valsaro.visualvoicemail.viewmodel.TranslateViewModel
import com.valsaro.visualvoicemail.viewmodel.UserAccountStatusCommonViewModel
import com.valsaro.visualvoicemail.viewmodel.VmTranscriptionsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Every view model the screens ask Koin for (by viewModel() or by sharedViewModel()); get() fills
 * each constructor argument by type.
 */
val viewModelModule = module {
    viewModel { AccountViewModel(get(), get(), get(), get(), get()) }
    // Bound as BaseViewModel itself; requesting a subclass uses that subclass's own line, not this
    // one.
    viewModel { BaseViewModel(get(), get(), get(), get(), get()) }
    viewModel { ChangeVmPinViewModel(get(), get(), get(), get(), get()) }
    viewModel { EmailSettingsViewModel(get(), get(), get(), get()) }
    viewModel { EnhancedCallerInfoViewModel(get(), get(), get()) }
    viewModel { GreetingsViewModel(get(), get(), get(), get(), get(), get()) }
    // The only entry with no constructor arguments, so it needs nothing from other modules.
    viewModel { ImportViewModel() }
    viewModel { InboxDetailViewModel(get(), get(), get(), get(), get(), get()) }
    // Ten arguments; any parameters of the same type receive the same single instance.
    viewModel { InboxViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { LanguageViewModel(get(), get(), get(), get()) }
    viewModel { MainViewModel(get(), get(), get()) }
    viewModel { MediaPlayerViewModel(get(), get(), get(), get()) }
    viewModel { RecordNewGreetingViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { SettingsViewModel(get(), get(), get()) }
    // Thirteen independently resolved arguments, the most here; adding a constructor parameter
    // means adding a get() to this call.
    viewModel { SetupViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { SetupVmPinViewModel(get(), get()) }
    viewModel { TranscriptionViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { TranslateViewModel(get(), get(), get(), get(), get()) }
    viewModel { UserAccountStatusCommonViewModel(get()) }
    viewModel { VmTranscriptionsViewModel(get(), get(), get(), get()) }
}
