package com.zaltevo.engage.core.domain.model

/**
 * One row of the RegistrationStatus table: the number, the bearer the server gave it, and the
 * device identifier it was registered with.
 */
class RegisteredNumber(val number: String, val bearer: String?, val info: String?) {
    val aNumber: String get() = number
    val deviceId: String? get() = info
    val deviceToken: String? get() = bearer
}
