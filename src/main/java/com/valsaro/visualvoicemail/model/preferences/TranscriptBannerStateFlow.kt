/*
 * Wraps an untyped upstream flow so that each value reaches the caller as a TranscriptBannerState
 * built by TranscriptBannerStateCollector.
 */
package com.valsaro.visualvoicemail.model.preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TranscriptBannerStateFlow(
    private val upstream: Flow<Any?>
) : Flow<TranscriptBannerState> {

    override suspend fun collect(collector: FlowCollector<TranscriptBannerState>) {
        upstream.collect(TranscriptBannerStateCollector(collector))
    }
}
