package com.zaltevo.engage.core.util

/** MCC tables PhoneNumberParser fills on first use: MCC to ISO region, and MCC to language. */
object MccRegionMap {
    val mccToRegionIso = HashMap<Int, String>()
    val mccToLanguage = HashMap<Int, String>()
}
