/*
 * Carries the server public key, which may be null when none is given.
 */
package com.valsaro.datsdk.dat.model

import androidx.annotation.Keep

@Keep
data class Security (
    val serverPublicKey: String?
)
