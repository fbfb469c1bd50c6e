package com.valsaro.visualvoicemail.model.preferences

import kotlinx.coroutines.flow.FlowCollector

class PrefsSpecialMap2Collector<T>(
    private val downstream: FlowCollector<TranscriptBannerState>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // This cast is non-null, so a null or non-String value throws, unlike in
        // PrefsSpecialMap1Collector.
        val jsonData: String = value as String
        val userStatus: TranscriptBannerState =
            TranscriptBannerState(jsonData)
        downstream.emit(userStatus)
    }
}
