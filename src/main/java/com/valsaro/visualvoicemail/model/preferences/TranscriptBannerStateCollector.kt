package com.valsaro.visualvoicemail.model.preferences

import kotlinx.coroutines.flow.FlowCollector

class TranscriptBannerStateCollector<T>(
    private val downstream: FlowCollector<TranscriptBannerState>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // This cast is non-null, so a null or non-String value throws, unlike in
        // UserStatusCollector.
        val jsonData: String = value as String
        val bannerState: TranscriptBannerState =
            TranscriptBannerState(jsonData)
        downstream.emit(bannerState)
    }
}
