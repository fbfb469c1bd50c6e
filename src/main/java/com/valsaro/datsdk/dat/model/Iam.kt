package com.valsaro.datsdk.dat.model

import androidx.annotation.Keep

/**
 * The identity-management client a device registers for.
 */
@Keep
data class Iam(val client_id: String)
