/*
 * Maps an ErrorCode to the error OobeState that onboarding moves to, with separate mappings for
 * activation failures and authentication failures.
 */
@file:JvmName("OobeStateKt")

package com.valsaro.visualvoicemail.oobe

/**
 * Airplane mode, no internet, and Daas or Kona codes become ServiceError. Any other code named
 * activate is sorted by its numeric reason code: for example, 1700 gives SuspendedAccountError.
 */
fun ErrorCode.activationError(): OobeState =
    when (this) {
        is ErrorCode.DaasErrorCode,
        is ErrorCode.KonaErrorCode,
        ErrorCode.AirplaneMode,
        ErrorCode.NoInternetConnection -> {
            ServiceError(this)
        }
        else -> {
            when (this.name) {
                "activate" -> {
                    // A reason code that is not numeric becomes null and falls to
                    // ServiceAuthenticationServerError, as does any unlisted number.
                    when (reasonCode.toIntOrNull()) {
                        1 -> {
                            PinSelfError
                        }
                        2 -> {
                            PinCallError
                        }
                        1800 -> {
                            ServiceError(this)
                        }
                        1700 -> {
                            SuspendedAccountError(this)
                        }
                        else -> {
                            ServiceAuthenticationServerError(this)
                        }
                    }
                }
                else -> ServiceAuthenticationServerError(this)
            }
        }
    }

/**
 * This when expression has no else branch, so every ErrorCode case must be covered here or the
 * function will not compile.
 */
fun ErrorCode.authenticationError(currentOobeState: OobeState): OobeState =
    when (this) {
        ErrorCode.AirplaneMode,
        ErrorCode.NoInternetConnection -> {
            ServiceAuthenticationInternetError
        }

        ErrorCode.NoMobileDataNetwork -> {
            ServiceAuthenticationMobileDataError
        }
        ErrorCode.TurnOffWifi -> ServiceAuthenticationErrorTurnOffWifi

        ErrorCode.MandatoryPhonePermission -> {
            // Wraps the state the flow was in when the phone permission was found missing.
            BombOutChance(currentOobeState)
        }

        is ErrorCode.SesErrorCode,
        is ErrorCode.OtherErrorCode,
        ErrorCode.UnsupportedCarrier,
        -> {
            ServiceAuthenticationServerError(this)
        }

        is ErrorCode.DaasErrorCode,
        is ErrorCode.KonaErrorCode,
        -> {
            ServiceError(this)
        }
    }
