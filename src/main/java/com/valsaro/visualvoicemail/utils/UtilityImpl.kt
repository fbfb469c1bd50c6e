/*
 * Runs the device side of EAP-AKA and keeps track of the SIM and device identity. A challenge is
 * repacked and sent to the SIM through TelephonyManager. RES, CK and IK are then cut from the
 * length-prefixed reply. The master key is built from identity, IK and CK, K_aut is derived from
 * it, and a truncated HMAC-SHA1 MAC is returned alongside RES. Other helpers read MCC/MNC, IMSI,
 * SIM serial and device id, compare them with values stored in Prefs, and convert between hex,
 * Base64 and bytes.
 */
package com.valsaro.visualvoicemail.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.util.Base64
import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat
import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.sim.SimSerialStatus
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import java.math.BigInteger
import java.net.InetAddress
import java.net.NetworkInterface
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.Collections
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.flow.first

/**
 * A single shared object with no state of its own except TAG; every remembered value (device id,
 * SIM serial, expiry) is read from and written to the Prefs passed in.
 */
@OpenForTesting
object UtilityImpl : Utility {
    /**
     * Masking with 0xF after the shift drops the sign extension of negative bytes, e.g. byte -1
     * gives -1 shr 4 = -1, and -1 and 0xF = 15, so "ff"; byte 10 gives "0a". Digits are lowercase.
     */
    private fun byteToHex(num: Byte): String {
        val hexDigits = CharArray(2)
        hexDigits[0] = Character.forDigit(num.toInt() shr 4 and 0xF, 16)
        hexDigits[1] = Character.forDigit(num.toInt() and 0xF, 16)
        return String(hexDigits)
    }

    override fun calculateMAC(k_aut: ByteArray, res: ByteArray, zerosMac: ByteArray, identifier: Byte): ByteArray {
        //MAC is computed over RES, followed by the AT_MAC attribute (16 bytes of zeroes).

        //HMAC-SHA1 output is 20 bytes in length. The MAC is taken as the 16 leftmost bytes of the HMAC value.
        val stream1 = byteArrayOf()
        val stream2 = byteArrayOf()

        // Both stream arrays are empty, so the message is exactly res followed by zerosMac; with
        // an 8-byte RES and 16 zero bytes it is 24 bytes long.
        val hashMsg = stream1 + res + stream2 + zerosMac

        // k_aut is used as the HMAC key.
        // Compute the HMAC-SHA1 of the message.
        val hashKey = SecretKeySpec(k_aut, "HmacSHA1")
        val sha1HMAC = Mac.getInstance("HmacSHA1")
        sha1HMAC.init(hashKey)
        var result = sha1HMAC.doFinal(hashMsg)

        // copyOf(16) keeps the first 16 of the 20 HMAC bytes.
        result = result.copyOf(16)
        Timber.tag(TAG).d("hmac-sha1", Jargs.string("mac", encodeHexString(result)))

        return result
    }


    /**
     * True only below API 29 (Q) when PermissionsUtil reports READ_PHONE_STATE; this is the same
     * test hasCarrierPrivilegesOrOs9 uses as its fallback.
     */
    override fun checkOS10BelowWithReadPhoneState(context: Context): Boolean {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) && PermissionsUtil.checkReadPhoneState(context)
    }

    /**
     * This function calculates k_aut from the master key
     * generated using the AKA transform
     *
     * @param: mkBytes
     * @return: k_aut is output derived from the MK
     */

    override fun deriveKaut(mkBytes: ByteArray): ByteArray {
        // xkey is the master key padded with 64 zero bytes; a 20-byte key from deriveMK gives an
        // 84-byte xkey. The PRNG output must be at least 32 bytes or copyOfRange throws.
        var b = ByteArray(64)
        val xkey = mkBytes + b
        b = FipsRandom.fips1862Prng(xkey)
        return b.copyOfRange(16, 32) // k_aut is taken from bytes 16 to 31 of the PRNG output.
    }

    /**
     * This function calculates master key from the IMSI_EAP, IK and CK
     *
     * @param: imsiEAP, ik, ck where:
     *   imsi_eap = imsi @wlan.mnc%03d.mcc%03d.3gppnetwork.org, without additional prefixes.
     *   IK = Integrity Key Data from UICC challenge response
     *   CK = Encryption Key data from UICC challenge response
     * @return master key (MK)
     */
    override fun deriveMK(imsiEAP: ByteArray, ik: ByteArray, ck: ByteArray): ByteArray {
        val sha: MessageDigest = MessageDigest.getInstance("SHA-1")
        sha.reset()
        // The order identity, IK, CK is part of the result: a different order gives a different
        // digest. SHA-1 always returns 20 bytes, which is the MK length deriveKaut receives.
        val imsiIkCk = imsiEAP + ik + ck
        sha.update(imsiIkCk)
        return sha.digest()
    }

    /**
     * Produces two lowercase hex characters per byte, so the string is twice the array length; an
     * empty array gives "".
     */
    override fun encodeHexString(byteArray: ByteArray): String {
        val hexStringBuffer = StringBuffer()
        for (byte in byteArray) {
            hexStringBuffer.append(byteToHex(byte))
        }
        return hexStringBuffer.toString()
    }

    /**
     * Log tag used throughout, except getSimSwitchStatus, which logs under "SimState".
     */
    private const val TAG = "UtilityImpl"
    /**
     * The SIM is asked for the AKA response only when the app holds carrier privileges; otherwise
     * null is returned without calling the platform. The platform API takes and returns Base64
     * strings, so akaChallenge is passed through unchanged, and getIccAuthentication itself may
     * also return null.
     */
    override fun getAkaChallengeRsp(context: Context, akaChallenge: String): String? {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        val hasCarrierPrivileges = hasCarrierPrivileges(context)
        Timber.tag(TAG).d("act_flow argument 'aka-challenge' passed to getIccAuthentication", Jargs.string("akaChallenge", akaChallenge))
        Timber.tag(TAG).i("act_flow hasCarrierPrivileges=$hasCarrierPrivileges")
        var iccAuthenticationRsp: String? = null
        if (hasCarrierPrivileges) {
            iccAuthenticationRsp = telephonyManager.getIccAuthentication(
                TelephonyManager.APPTYPE_USIM,
                TelephonyManager.AUTHTYPE_EAP_AKA,
                akaChallenge
            )
            // The response carries key material, so only its hash is logged.
            Timber.tag(TAG).d("getICCAuthentication rsp", Jargs.hashString("iccAuthenticationRsp", iccAuthenticationRsp.orEmpty()))
        } else {
            Timber.tag(TAG).i("getAkaChallengeRsp, return null when hasCarrierPrivileges() is false")
        }
        return iccAuthenticationRsp
    }

    override fun getAkaChallengeRspNew(context: Context, akaChallenge: String): String? {
        Timber.tag(TAG).d("aka-challenge to be decoded", Jargs.string("aka-challenge", akaChallenge))
        // The challenge must decode to at least 48 bytes, because the substrings below read up to
        // hex index 96.
        val challengeBytes = getBase64DecodedBytes(akaChallenge)
        Timber.tag(TAG).d("", Jargs.string("", String(challengeBytes)))
        val hexChallenge = encodeHexString(challengeBytes)
        Timber.tag(TAG).d("hexChallenge", Jargs.string("hexChallenge", hexChallenge))
        // Hex index 24 is byte 12, and 32 hex characters are 16 bytes, so rand is challenge bytes
        // 12..27; autn is bytes 32..47.
        val rand = hexChallenge.substring(24, 24 + 32)
        val autn = hexChallenge.substring(64, 64 + 32)
        // Hex "10" decodes to the byte 16, equal to the 16-byte length of each field; the result
        // is 2+32+2+32 = 68 hex characters, i.e. 34 bytes.
        val autnrand = "10$rand" + "10" + autn
        Timber.tag(TAG).d("rand, autn, autnrand", Jargs.string("rand", rand), Jargs.string("autn", autn), Jargs.string("autnrand", autnrand))
        val hexDecodedAutnRand = hexStringToByteArray(autnrand)
        Timber.tag(TAG).d("hexDecoded autnRand", Jargs.string("hexDecodedAutnRand", hexDecodedAutnRand.toString()))
        // Resolves to the ByteArray overload, so the raw bytes are Base64-encoded rather than the
        // text of the hex string.
        val base64EncodedAutnRand = getBase64String(hexDecodedAutnRand)
        Timber.tag(TAG).d("base64EncodedAutnRand", Jargs.string("base64EncodedAutnRand", base64EncodedAutnRand))
        return getAkaChallengeRsp(context, base64EncodedAutnRand)
    }

    /**
     * Encodes the UTF-8 bytes of the text; NO_WRAP keeps the output on one line with no trailing
     * newline.
     */
    override fun getBase64String(anyString: String): String {
        val anyStringBytes =
            anyString.toByteArray(StandardCharsets.UTF_8)
        return Base64.encodeToString(anyStringBytes, Base64.NO_WRAP)
    }

    // Byte 1 holds the RES length, followed by RES, the CK length, CK, the IK length and IK.
    override fun getCKExtractFromAkaChallengeRsp(autheticationRspBytes: ByteArray): ByteArray {
        // With a RES length of 8, the CK length sits at index 10 and CK starts at index 11; a
        // 16-byte CK then occupies indices 11..26.
        val ckLength = autheticationRspBytes[2 + autheticationRspBytes[1]]
        val startIndex = 2 + autheticationRspBytes[1] + 1
        return autheticationRspBytes.copyOfRange(startIndex, startIndex + ckLength)
    }

    override fun getCalculatedAkaChallengeRspFromResAndMac(resBytes: ByteArray, macBytes: ByteArray): ByteArray {
        // The empty arrays add nothing, so the result is RES then MAC, e.g. 8 + 16 = 24 bytes.
        return byteArrayOf() + resBytes + byteArrayOf() + macBytes
    }

    /**
     * Blank input (empty or only whitespace) throws; any other msisdn is returned unchanged as the
     * name.
     */
    fun getDatabaseName(msisdn: String): String {
        if (msisdn.isBlank()) {
            throw Exception("Invalid DB creation due to Unavailable Msisdn")
        }
        return msisdn + ""
    }

    override suspend fun getDeviceId(context: Context, preferences: Prefs): String {
        // A stored id is reused as is; ANDROID_ID is read only when none has been saved yet.
        val existDeviceId = preferences.deviceId.first()
        if (existDeviceId.isEmpty()) {
            var deviceId = ""
            try {
                try {
                    deviceId =
                        "" + Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                    Timber.tag(TAG).d("Shared preferences for deviceId is empty. Fetching ANDROID_ID as deviceId.", Jargs.hashString("ANDROID_ID", deviceId))
                } catch (e: Exception) {
                    val ref = UUID.randomUUID()
                    val uuid = ref.toString()
                    // Keeps only the decimal digits of a random UUID string and takes the first 15
                    // of them.
                    val uId = uuid.replace("[^0-9]".toRegex(), "").substring(0, 15)
                    deviceId = "" + uId
                    Timber.tag(TAG).e("Fetching ANDROID_ID failed. Generating a random ID", Jargs.exception("Exception", e), Jargs.hashString("generatedDeviceId", deviceId))
                }
            } finally {
                // Whatever id was obtained is stored together with its hashed form.
                preferences.setDeviceId(deviceId)
                // The stored hash is the SHA-1 of the id, 20 bytes written as 40 lowercase hex
                // characters, prefixed with "hashed-".
                val inputBytes = deviceId.toByteArray()
                val bytes = MessageDigest.getInstance("SHA-1").digest(inputBytes)
                var hashedDeviceId = ""
                for (b in bytes) {
                    hashedDeviceId += String.format("%02x", b)
                }
                preferences.setHashedDeviceId("hashed-$hashedDeviceId")
            }
        }
        // Re-reading Prefs makes the caller receive exactly what was stored, whichever branch
        // produced it.
        return preferences.deviceId.first()
    }

    override fun getIKExtractFromAkaChallengeRsp(autheticationRspBytes: ByteArray): ByteArray {
        // Continuing the example with RES length 8 and CK length 16, the IK length byte is at
        // index 3+8+16 = 27 and IK starts at index 28.
        val ckLength = autheticationRspBytes[2 + autheticationRspBytes[1]]
        val ikLength = autheticationRspBytes[3 + autheticationRspBytes[1] + ckLength]
        val startIndex = 2 + autheticationRspBytes[1] + 1 + ckLength + 1
        return autheticationRspBytes.copyOfRange(startIndex, startIndex + ikLength)
    }

    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    override fun getIMSI(context: Context): String {
        var imsi = ""
        @SuppressLint("HardwareIds") val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        try {
            // The IMSI is read only with carrier privileges, or below Q with READ_PHONE_STATE;
            // otherwise, a null subscriberId or a SecurityException all leave the result as "".
            val hasPrivilegeOs9 = hasCarrierPrivilegesOrOs9(context)
            if (hasPrivilegeOs9) {
                imsi = telephonyManager.subscriberId ?: ""
            }
        } catch (e: SecurityException) {
            Timber.tag(TAG).d("Can't fetch IMSI due to no carrier privileges", Jargs.exception("", e))
        }
        return imsi
    }

    override fun obfuscateMsisdn(msisdn: String): String {
        // All but the last four characters are masked: for "123456" the counter starts at 2, so
        // two stars are written and the result is "**3456". Strings of four or fewer characters
        // come back unchanged.
        var hideMsisdnChars = msisdn.length - 4
        val hideMsisdn =
            StringBuffer(msisdn.length)
        for (i in msisdn.indices) {
            val each = msisdn[i]
            hideMsisdn.append(if (--hideMsisdnChars >= 0) "*" else each)
        }
        return hideMsisdn.toString()
    }

    override fun getBase64String(bytes: ByteArray): String {
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    /**
     * Decodes the Base64 text and reads the bytes as UTF-8 text; for raw key material use
     * getBase64DecodedBytes instead.
     */
    override fun getBase64Decoded(anyString: String): String {
        val anyStringBytes = Base64.decode(anyString, Base64.NO_WRAP)
        return String(anyStringBytes, StandardCharsets.UTF_8)
    }

    override fun getBase64DecodedBytes(anyString: String): ByteArray {
        return Base64.decode(anyString, Base64.NO_WRAP)
    }

    /**
     * Returns realm (domain) for which the identity is valid.
     *
     * @param mccmncValues - list of mcc, mnc values.
     */
    override fun getIMSIDomain(mccmncValues: List<String>): String {
        // With at least two entries the result is element 1 followed by element 0 with no
        // separator, e.g. ["310","260"] gives "260310"; the empty imsiDomain interpolations add
        // nothing. Fewer entries give "".
        var imsiDomain = ""
        if (mccmncValues.size >= 2) {
            imsiDomain = "$imsiDomain${mccmncValues[1]}$imsiDomain"
            imsiDomain += mccmncValues[0]
            imsiDomain = "$imsiDomain"
        } else {
            Timber.tag(TAG).d("mccmmnc values list provided is incomplete", Jargs.type("", mccmncValues))
        }
        return imsiDomain
    }

    override fun getIMSIEAPFormat(imsi: String, imsiDomain: String): String {
        // Prepends "0" and joins with "@", e.g. imsi "12345" and domain "260310" give
        // "012345@260310".
        return "0$imsi@$imsiDomain"
    }

    override fun getMCCMNC(context: Context): List<String> {
        var mccmncSplitList: MutableList<String> = mutableListOf()
        val telephonyManager: TelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Values are read only when the SIM state is READY; in every other case an empty list is
        // returned.
        if (telephonyManager.simState == TelephonyManager.SIM_STATE_READY) {
            val mccMnc = telephonyManager.simOperator
            val isMccMncPresent = mccMnc != null && mccMnc.isNotEmpty()
            if (isMccMncPresent) {
                // The first three characters are the MCC and the rest the MNC, so "310260" gives
                // ["310","260"] and "20801" gives ["208","01"].
                val mcc = mccMnc.substring(0, 3)
                val mnc = mccMnc.substring(3, mccMnc.length)
                mccmncSplitList = mutableListOf(mcc, mnc)
            } else {
                mccmncSplitList = mutableListOf()
            }
        } else {
            mccmncSplitList = mutableListOf()
        }
        return mccmncSplitList
    }

    /**
     * Scans every network interface in enumeration order and returns the first non-loopback
     * address of the requested family; no match, or any exception, yields "".
     */
    override fun getMobileIPAddress(useIPv4: Boolean): String {
        try {
            val interfaces: List<NetworkInterface> = Collections.list(
                NetworkInterface.getNetworkInterfaces()
            )
            for (intf in interfaces) {
                val addrs: List<InetAddress> = Collections.list(intf.inetAddresses)
                for (addr in addrs) {
                    if (!addr.isLoopbackAddress) {
                        val sAddr = addr.hostAddress
                        // An address counts as IPv4 only if its text has no colon.
                        val isIPv4 = sAddr.indexOf(':') < 0
                        if (useIPv4) {
                            if (isIPv4) return sAddr
                        } else {
                            if (!isIPv4) {
                                val delim = sAddr.indexOf('%') // drop ip6 zone suffix
                                // IPv6 addresses lose any zone suffix and are uppercased, e.g.
                                // "fe80::1%wlan0" becomes "FE80::1".
                                return if (delim < 0) sAddr.uppercase(
                                    Locale.ROOT
                                ) else sAddr.substring(
                                    0,
                                    delim
                                ).uppercase(Locale.ROOT)
                            }
                        }
                    }
                }
            }
        } catch (ignored: java.lang.Exception) {
        } // exceptions are ignored
        return ""
    }

    override fun getRESExtractFromAkaChallengeRsp(autheticationRspBytes: ByteArray): ByteArray {
        // Index 0 is skipped; RES starts at index 2 and has the length stored at index 1, e.g.
        // length 8 gives indices 2..9.
        val startIndex = 2
        val resLength = autheticationRspBytes[1]
        return autheticationRspBytes.copyOfRange(startIndex, startIndex + resLength)
    }

    override fun getSimSerialNumber(context: Context): String {
        var simSerialNo = ""
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        try {
            val hasPrivilegeOs9 = hasCarrierPrivilegesOrOs9(context)
            // With privileges the ICCID from simSerialNumber is used. Otherwise, given
            // READ_PHONE_STATE, the subscription id of the first active subscription is used
            // instead, so the value's meaning depends on the branch taken.
            if (hasPrivilegeOs9) {
                simSerialNo = telephonyManager.simSerialNumber
            } else {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED
                ) {
                    val subscriptionManager = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
                    simSerialNo = "" + subscriptionManager.activeSubscriptionInfoList!![0].subscriptionId
                }
            }
        } catch (e: SecurityException) {
            Timber.tag(TAG).d("Can't fetch SIM serial number due to no carrier privileges", Jargs.exception("Exception", e))
        } catch (e: IndexOutOfBoundsException) {
            Timber.tag(TAG).d("Can't fetch SIM serial number due to no SIM currently being inserted", Jargs.exception("Exception", e))
        } catch (e: NullPointerException) {
            Timber.tag(TAG).d("Can't fetch SIM serial number due to SIM state still being instantiated", Jargs.exception("Exception", e))
        }
        return simSerialNo
    }

    override suspend fun getSimSerialStatus(context: Context, preferences: Prefs): Int {
        val lastSimSerial = preferences.simSerialNumber.first()
        var currentSimSerial = getSimSerialNumber(context)
        // One immediate retry is made, as the first read may come back empty.
        if (currentSimSerial.isEmpty()) {
            currentSimSerial = getSimSerialNumber(context)
            Timber.tag(TAG).d("Fetching SIM serial returned empty, attempted again", Jargs.string("simSerialNo", currentSimSerial))
        }

        var simSerialStatus: Int
        when {
            // An empty serial is reported as EMPTY, and nothing is stored, so the next comparison
            // still uses the earlier value.
            currentSimSerial.isEmpty() -> {
                // SIM serial number is not accessible in telephony manager
                simSerialStatus = SimSerialStatus.SIM_SERIAL_EMPTY.value
            }

            // Any difference counts as a change, including the first run, when the stored serial
            // is empty and the current one is not; the current serial is then stored.
            lastSimSerial != currentSimSerial -> {
                // User differs from last time he logged in
                simSerialStatus = SimSerialStatus.SIM_SERIAL_CHANGED.value
                preferences.setCurrentSimSerial(currentSimSerial)
            }

            else -> {
                // Checks if last time same users have logged in.
                simSerialStatus = SimSerialStatus.SIM_SERIAL_NOT_CHANGED.value
                preferences.setCurrentSimSerial(currentSimSerial)
            }
        }
        return simSerialStatus
    }

    override suspend fun getSimSwitchStatus(context: Context, preferences: Prefs): SimSwitchStatus {
        // Both checks compare stored values with current ones, without writing anything back. The
        // serial is read fresh once with no retry, so an empty read differs from any stored
        // non-empty serial. Both MSISDNs come from Prefs.
        val oldSimSerialNumber = preferences.simSerialNumber.first()
        val simSerialNumber = getSimSerialNumber(context)
        val registeredSimMsisdn = preferences.msisdn.first()
        val currentSimMsisdn = preferences.currentSimMsisdn.first()
        // Combines the serial test and the MSISDN test into one of four outcomes.
        val simSwitchStatus = when {
            oldSimSerialNumber != simSerialNumber -> {
                when {
                    registeredSimMsisdn != currentSimMsisdn -> {
                        SimSwitchStatus.SIM_SERIAL_AND_MSISDN_CHANGE
                    }
                    else -> {
                        // Sim serial number was changed but MSISDN stayed the same
                        SimSwitchStatus.SIM_SERIAL_CHANGE_AND_MSISDN_NOT_CHANGE
                    }
                }
            }
            else -> {
                when {
                    registeredSimMsisdn != currentSimMsisdn -> {
                        SimSwitchStatus.SIM_SERIAL_NOT_CHANGE_AND_MSISDN_CHANGE
                    }
                    else -> {
                        SimSwitchStatus.SIM_SERIAL_AND_MSISDN_NOT_CHANGE
                    }
                }
            }
        }
        Timber.tag("SimState").d(
            "simSwitchStatus",
            Jargs.string("isSimSwitch", simSwitchStatus.toString()),
            Jargs.string("oldSimSerialNumber", oldSimSerialNumber),
            Jargs.string("", registeredSimMsisdn.withoutPrefix()),
            Jargs.string("currentSimSerialNumber", simSerialNumber),
            Jargs.string("currentSimMsisdn", currentSimMsisdn.withoutPrefix())
        )
        return simSwitchStatus
    }

    override fun hasCarrierPrivileges(context: Context): Boolean {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val hasCarrierPrivileges = telephonyManager.hasCarrierPrivileges()
        Timber.tag(TAG).d("hasCarrierPrivileges=$hasCarrierPrivileges")
        return hasCarrierPrivileges
    }

    /**
     * Short-circuits: privileges are checked first, and the OS fallback applies only below Q, e.g.
     * API 28 with READ_PHONE_STATE returns true without privileges.
     */
    override fun hasCarrierPrivilegesOrOs9(context: Context): Boolean {
        val hasCarrierPrivileges = hasCarrierPrivileges(context)
        return hasCarrierPrivileges ||
            (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && PermissionsUtil.checkReadPhoneState(context))
    }

    /**
     * Each pair of hex characters becomes one byte, e.g. "0aff" gives [10, -1]. The length must be
     * even: an odd length reads one character past the end and throws.
     */
    override fun hexStringToByteArray(s: String): ByteArray {
        val len = s.length
        val data = ByteArray(len / 2)
        var i = 0
        while (i < len) {
            data[i / 2] = ((Character.digit(s[i], 16) shl 4) + Character.digit(s[i + 1], 16)).toByte()
            i += 2
        }
        return data
    }

    fun md5Checksum(data: ByteArray): String {
        val md = MessageDigest.getInstance("MD5")
        md.update(data)
        // BigInteger with signum 1 treats the digest as unsigned, and %032x pads it back to 32
        // lowercase hex digits when leading bytes are zero.
        return String.format("%032x", BigInteger(1, md.digest()))
    }

    override suspend fun needSitRefresh(preferences: Prefs): Boolean {
        // True when the expiry is less than one day (86,400,000 ms) away, including when it has
        // already passed, e.g. 2 hours left gives 7,200,000 < 86,400,000, so true.
        return (preferences.sitExpiryTime.first()) - System.currentTimeMillis() < TimeUnit.DAYS.toMillis(1)
    }

    override fun isSupportedCarrier(context: Context): Boolean {
        // The answer comes from the supported_carrier boolean resource, so it follows the resource
        // configuration, not any runtime check.
        return context.resources.getBoolean(R.bool.supported_carrier)
    }
}
