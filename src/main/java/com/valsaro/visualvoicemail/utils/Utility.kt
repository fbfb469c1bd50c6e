package com.valsaro.visualvoicemail.utils

import android.content.Context
import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.model.preferences.Prefs

@OpenForTesting
interface Utility {
    fun isSupportedCarrier(context: Context): Boolean

    /**
     * Check if SIM is present and registered on OS10 or below and
     * Check READ_PHONE_STATE permission at runtime
     */
    fun checkOS10BelowWithReadPhoneState(context: Context): Boolean

    /**
     * Check if carrier privileges present on OS10 or below
     */
    fun hasCarrierPrivilegesOrOs9(context: Context): Boolean

    /**
     * Check carrier privileges present on OS11 or higher
     */
    fun hasCarrierPrivileges(context: Context): Boolean

    /**
     * Unlike the other methods, this one accepts a null Context.
     */
    fun getSimSerialNumber(context: Context): String

    fun obfuscateMsisdn(
        msisdn: String
    ): String

    fun getIMSI(context: Context): String

    /**
     * Get AKA Challenge Response by using SIM RAND value
     *
     * @param context Context
     * @param akaChallenge to process sim authentication
     */
    fun getAkaChallengeRsp(context: Context, akaChallenge: String): String?

    /**
     * Get AKA Challenge Response by using SIM RAND value
     *
     * @param context Context
     * @param akaChallenge to process sim authentication
     * */
    fun getAkaChallengeRspNew(context: Context, akaChallenge: String): String?

    /**
     * Convert to hex string from byte array
     */
    fun encodeHexString(byteArray: ByteArray): String

    /**
     * Convert hex string to byte array
     */
    fun hexStringToByteArray(s: String): ByteArray
    fun deriveMK(imsiEAP: ByteArray, ik: ByteArray, ck: ByteArray): ByteArray
    fun deriveKaut(mkBytes: ByteArray): ByteArray
    fun calculateMAC(k_aut: ByteArray, res: ByteArray, zerosMac: ByteArray, identifier: Byte): ByteArray

    fun getRESExtractFromAkaChallengeRsp(autheticationRspBytes: ByteArray): ByteArray

    fun getCKExtractFromAkaChallengeRsp(autheticationRspBytes: ByteArray): ByteArray

    fun getIKExtractFromAkaChallengeRsp(autheticationRspBytes: ByteArray): ByteArray

    fun getCalculatedAkaChallengeRspFromResAndMac(resBytes: ByteArray, macBytes: ByteArray): ByteArray

    /**
     * Overloads take either raw bytes or a String to encode.
     */
    fun getBase64String(bytes: ByteArray): String

    fun getBase64String(anyString: String): String

    /**
     * Returns text; getBase64DecodedBytes returns the raw bytes.
     */
    fun getBase64Decoded(anyString: String): String

    fun getBase64DecodedBytes(anyString: String): ByteArray

    /**
     * @param useIPv4
     * *   false: to get IPv6 for >=OS10 and IPv4 for <=OS9
     * *   true: to get always IPv4
     */
    fun getMobileIPAddress(useIPv4: Boolean) : String

    /**
     * Get MCCMNC information from SIM.
     */
    fun getMCCMNC(context: Context): List<String>

    /**
     * Assemble the IMSI in EAP identity format
     *
     * @param imsi Subscriber Identity of SIM
     * @param imsiDomain VVM Domain
     */
    fun getIMSIEAPFormat(imsi: String, imsiDomain: String): String

    fun getIMSIDomain(mccmncValues: List<String>): String

    companion object {
        /**
         * The number is used as given without validation, so "15551234567" becomes
         * "tel:+15551234567".
         */
        fun getTelUri(msisdn: String): String {
            return "tel:+$msisdn"
        }

        /**
         * Reverses getTelUri. Null gives "", every "tel:+" occurrence is removed, and input
         * without one is returned unchanged.
         */
        fun getMsisdnFromTelUri(telUri: String?): String {
            return telUri?.replace("tel:+", "") ?: ""
        }
    }

    /**
     * May return null.
     */
    suspend fun getDeviceId(context: Context, preferences: Prefs): String

    suspend fun getSimSwitchStatus(context: Context, preferences: Prefs): SimSwitchStatus?

    /**
     * Whether the IMSI and MSISDN need to be refreshed.
     */

    suspend fun needSitRefresh(preferences: Prefs): Boolean

    /**
     * This method will give us whether the MSISDN or IMSI has changed or not.
     */

    suspend fun getSimSerialStatus(context: Context, preferences: Prefs): Int
}
