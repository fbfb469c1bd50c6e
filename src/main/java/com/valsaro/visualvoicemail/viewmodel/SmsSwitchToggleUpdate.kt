package com.valsaro.visualvoicemail.viewmodel

/**
 * Nothing changes until the returned lambda runs, and the pair's second value is always false.
 */
internal typealias  SmsSwitchToggleUpdate = () -> Unit

/**
 * Sets the SMS switch back to the opposite of the requested state.
 *
 * @param isChecked Boolean
 */
internal fun VmTranscriptionsViewModel.smsSwitchToggleUpdate(isChecked: Boolean): SmsSwitchToggleUpdate =
    { _smsSwitchToggle.value = !isChecked to false }
