package com.valsaro.visualvoicemail.viewmodel

/**
 * Declared suspend, so an implementation may suspend before returning the pair.
 */
internal typealias SmsSwitchToggleProgrammatically = suspend (Boolean, Pair<Boolean, Boolean>) -> Pair<Boolean, Boolean>

/**
 * Passes the given SMS switch update through unchanged; the Boolean argument is ignored.
 */
internal val smsSwitchToggleProgrammatically: SmsSwitchToggleProgrammatically = { _, givenUpdate ->
    givenUpdate
}
