/*
 * Private helper; asks the media player view model to stop audio playback.
 */
package com.valsaro.visualvoicemail.view.ui.inbox

private suspend fun InboxMainFragment.stopAudioPlayer() {
  mediaPlayerViewModel.audioPlayStop()
}
