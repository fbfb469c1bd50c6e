/*
 * True only when the banner state's shouldShowBanner() check passes and a transcript is
 * generating.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.model.preferences.TranscriptBannerState

private fun transcriptBannerVisible(
    transcriptBannerState: TranscriptBannerState,
    isTranscriptGenerating: Boolean,
) = transcriptBannerState.shouldShowBanner() && isTranscriptGenerating
