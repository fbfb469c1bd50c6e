/*
 * Function object that forwards pause requests to the media player manager, passing the nullable
 * snap-back flag through unchanged.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

import com.valsaro.visualvoicemail.audio.MediaPlayerManager

internal class PauseAudioFunction(
    private val mediaPlayerManager: MediaPlayerManager
) : (Boolean?) -> Unit {

    override fun invoke(shouldSnapBack: Boolean?) {
        mediaPlayerManager.pauseAudio(shouldSnapBack)
    }

}
