package com.valsaro.visualvoicemail.viewmodel

/**
 * Nothing changes until the returned lambda runs, and the pair's second value is always false.
 */
internal typealias EmailSwitchToggleUpdate = () -> Unit

/**
 * Sets the email switch back to the opposite of the requested state.
 *
 * @param isChecked Boolean
 */
internal fun VmTranscriptionsViewModel.emailSwitchToggleUpdate(isChecked: Boolean): EmailSwitchToggleUpdate =
    { _emailSwitchToggle.value = !isChecked to false }
