/*
 * Registers the audio components as Koin singletons, so each is built on first request and then
 * shared. MediaPlayerManager receives the same BluetoothAndAudioController instance declared here.
 */
package com.valsaro.visualvoicemail.di

import com.valsaro.visualvoicemail.audio.BluetoothAndAudioController
import com.valsaro.visualvoicemail.audio.HeadsetPlugReceiver
import com.valsaro.visualvoicemail.audio.MediaPlayerManager
import com.valsaro.visualvoicemail.audio.MediaRecordManager
import com.valsaro.visualvoicemail.audio.PhoneCallListener
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/*
 * This module provides audio dependencies
 */
val audioModule = module {
    // BluetoothAndAudioController
    single {
        // androidContext() only resolves if an Android context was given when Koin was started.
        BluetoothAndAudioController(androidContext())
    }
    // PhoneCallListener
    single {
        PhoneCallListener(context = get())
    }
    // HeadsetPlugReceiver
    single {
        HeadsetPlugReceiver()
    }
    // MediaPlayerManager
    single {
        // The repository, metric and application dependencies must be declared elsewhere in the
        // graph, or this resolution fails.
        MediaPlayerManager(
            application = get(),
            context = get(),
            dataRepository = get(),
            bluetoothAndAudioController = get(),
            metricOperations = get()
        )
    }
    // MediaRecordManager
    single {
        MediaRecordManager(context = androidContext())
    }
}
