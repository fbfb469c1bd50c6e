package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.oobe.ErrorCode
import com.valsaro.visualvoicemail.oobe.OobeMachine
import com.valsaro.visualvoicemail.oobe.OobeState

/**
 * Turns an error code into the OOBE state chosen by OobeMachine and publishes it as the setup
 * state.
 */
suspend fun SetupViewModel.onErrorState(errorCode: ErrorCode) {
    val oobeState: OobeState = OobeMachine.onError(errorCode)
    // Equal states are skipped so observers are not notified again with the same state.
    if (_setupState.value != oobeState) {
        _setupState.postValue(oobeState)
    }
}
