/*
 * Models enrollment error codes as a sealed hierarchy. Six fixed VMD objects carry only a name,
 * while four classes carry a name, a network response code and a reason code. The companion's from
 * functions choose the class by name. oobeErrorCode formats each code into the string that OOBE
 * states receive, for example BombOutChance.
 */
package com.valsaro.visualvoicemail.oobe

import com.valsaro.visualvoicemail.auth.FullAkaManager
import com.valsaro.visualvoicemail.auth.IPAuthManager

/**
 * These are all the possible error code that could happen during enrollment.
 * VMD - app side error codes
 * VMS - Ses
 * VMK - kona get features
 * VMC - Daas vm profile
 * otherwise - other error code
 *
 * Every error code below has a [name], a [networkResponseCode] and a [reasonCode].
 * The VMD error codes only have a [name].
 * */
sealed class ErrorCode private constructor(
    val name: String,
    val networkResponseCode: Int = 0,
    val reasonCode: String = ""
) {
    companion object {
        /**
         * Turns an integer reason code into its decimal string and then uses the String overload,
         * so a reason of 12 is stored as "12".
         */
        fun from(name: String, networkResponseCode: Int, reasonCode: Int = 0): ErrorCode {
            return from(name, networkResponseCode, "$reasonCode")
        }

        fun from(
            name: String,
            networkResponseCode: Int,
            reasonCode: String = ""
        ): ErrorCode {
            // Branches are tried in order and the first match wins, so the auth-manager names and
            // VMS5 are checked before the exact VMK and VMC tests.
            return when {
                name in IPAuthManager.apiNames || name in FullAkaManager.apiNames || name == "VMS5" -> {
                    SesErrorCode(name, networkResponseCode, reasonCode)
                }
                // Only the exact name VMK matches here; a longer name such as VMK1 falls through
                // to OtherErrorCode.
                name == Kona -> {
                    KonaErrorCode(name, networkResponseCode, reasonCode)
                }
                name == Daas -> {
                    DaasErrorCode(name, networkResponseCode, reasonCode)
                }
                else -> {
                    OtherErrorCode(name, networkResponseCode, reasonCode)
                }
            }
        }

        private const val Kona = "VMK"
        private const val Daas = "VMC"
    }

    /**
     * VMD objects give just their name. Kona, Daas and Ses codes join name, response code and
     * reason, so VMK with 500 and "12" gives "VMK500-12". OtherErrorCode gives an empty string.
     */
    val oobeErrorCode: String
        get() = when (this) {
            UnsupportedCarrier,
            AirplaneMode,
            MandatoryPhonePermission,
            NoInternetConnection,
            TurnOffWifi,
            NoMobileDataNetwork -> name

            is OtherErrorCode -> ""

            is KonaErrorCode,
            is DaasErrorCode,
            is SesErrorCode -> "$name${networkResponseCode}-$reasonCode"
        }

    /**
     * Falls back to 0 when reasonCode is empty or not a whole number, so "12a" gives 0 and ""
     * gives 0.
     */
    val reasonCodeAsInt: Int
        get() = reasonCode.toIntOrNull() ?: 0

    /**
     * The VMD objects keep the default response code of 0 and an empty reason code.
     */
    object UnsupportedCarrier : ErrorCode("VMD1")

    object MandatoryPhonePermission : ErrorCode("VMD2")

    object AirplaneMode : ErrorCode("VMD3")

    object NoInternetConnection : ErrorCode("VMD4")

    object NoMobileDataNetwork : ErrorCode("VMD5")

    object TurnOffWifi : ErrorCode("VMD6")

    class OtherErrorCode(name: String, networkResponseCode: Int, reasonCode: String) :
        ErrorCode(name, networkResponseCode, reasonCode)

    class SesErrorCode(name: String, networkResponseCode: Int, reasonCode: String) :
        ErrorCode(name, networkResponseCode, reasonCode)

    class KonaErrorCode(name: String, networkResponseCode: Int, reasonCode: String) :
        ErrorCode(name, networkResponseCode, reasonCode) {
        companion object {
            /**
             * Equal to the private Kona constant that from matches against.
             */
            const val GetFeatures = "VMK"

        }
    }

    class DaasErrorCode(name: String, networkResponseCode: Int, reasonCode: String) :
        ErrorCode(name, networkResponseCode, reasonCode) {
        companion object {
            /**
             * Equal to the private Daas constant that from matches against.
             */
            const val VmProfile = "VMC"
        }
    }
}
