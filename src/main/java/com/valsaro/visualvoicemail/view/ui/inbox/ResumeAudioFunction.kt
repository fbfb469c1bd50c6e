/*
 * Function object that forwards resume requests to the media player manager, passing the
 * shouldPlay flag through unchanged.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import com.valsaro.visualvoicemail.audio.MediaPlayerManager

internal class ResumeAudioFunction(
    private val mediaPlayerManager: MediaPlayerManager
) : (Boolean) -> Unit {

    override fun invoke(shouldPlay: Boolean) {
        mediaPlayerManager.resumeAudio(shouldPlay)
    }

}
