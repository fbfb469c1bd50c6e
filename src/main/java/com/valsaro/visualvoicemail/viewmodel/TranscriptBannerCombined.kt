/*
 * True only when the banner is visible and an active transcript was requested.
 */
package com.valsaro.visualvoicemail.viewmodel

private fun transcriptBannerCombined(
    activeTranscriptRequested: Boolean,
    transcriptBannerVisible: Boolean,
) = transcriptBannerVisible && activeTranscriptRequested
