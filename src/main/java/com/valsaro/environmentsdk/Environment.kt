/*
 * Names the deployment environments; getName maps an ordinal back to its constant's name and
 * throws when the ordinal is out of range.
 */
package com.valsaro.environmentsdk

import androidx.annotation.Keep

@Keep
enum class Environment {
    PROD, PPD, PPD2, STAGING, STAGING2, PLAB01, QA2, ILAB01, QLAB07, QLAB02, QLAB06, QLAB01, TV_TMM, LOCAL_HOST;

    companion object {
        @JvmStatic
        fun getName(ordinal: Int) = values()[ordinal].name
    }
}
