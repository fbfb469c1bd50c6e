package com.valsaro.visualvoicemail.oobe

/*
This singleton class handles activation state and error.
 */
object Activation {
    /**
     * Default before any error is recorded; its oobeErrorCode is empty, as for every
     * OtherErrorCode.
     */
    var activationStateErrorCode: ErrorCode =
        ErrorCode.OtherErrorCode("", 0, "")

    var activationState: ActivationState = ActivationState.INITIAL
}
