/*
 * A setup-step extension that calls verifyPhoneNumber and adds no logic of its own.
 */
package com.valsaro.visualvoicemail.viewmodel

fun SetupViewModel.verifyPhoneNumberStep() {
    verifyPhoneNumber()
}
