package com.valsaro.visualvoicemail.viewmodel

/**
 * Declared suspend, so an implementation may suspend before returning the pair.
 */
internal typealias EmailSwitchToggleProgrammatically = suspend (Boolean, Pair<Boolean, Boolean>) -> Pair<Boolean, Boolean>

/**
 * Passes the given email switch update through unchanged; the Boolean argument is ignored.
 */
internal val emailSwitchToggleProgrammatically: EmailSwitchToggleProgrammatically = { _, givenUpdate ->
    givenUpdate
}
