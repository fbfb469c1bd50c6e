/*
 * Retry handler: it logs the payload URL and greeting id under the play-audio tag, then asks the
 * view model to download that greeting's audio payload again.
 */
package com.valsaro.visualvoicemail.view.ui.settings

import com.valsaro.visualvoicemail.data.model.Greetings
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber

internal class RetryPayloadDownloadAction(
    private val greetings: Greetings, private val fragment: RecordNewGreetingFragment
) : () -> Unit {
    override fun invoke() {
        Timber.tag("PlayAudioWorflow").d(
            "Retry Downloading Audio Payload",
            Jargs.string("audioPayloadUrl", greetings.audioPayloadUrl),
            Jargs.string("messageId", greetings.greetingId)
        )
        fragment.viewModel.downloadAudioPayload(greetings)
    }
}
