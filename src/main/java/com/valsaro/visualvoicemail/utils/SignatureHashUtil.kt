/*
 * Computes the SHA-1 digest of the app's first signing certificate, formats it as colon-separated
 * uppercase hex, and looks that string up in a fixed table of fingerprints to get a key version
 * label. A failure, an empty signature list or an unmatched digest all give UNKNOWN. keyVersion
 * runs this lookup once, on first access, and caches the result.
 */
package com.valsaro.visualvoicemail.utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import com.valsaro.visualvoicemail.timber.Timber
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Maps the SHA-1 fingerprint of the app's signing certificate to a key version name.
 */
object SignatureHashUtil : KoinComponent {
    private const val TAG = "SignatureHashUtil"
    private const val MSD = "MSD"
    private const val SHA1 = "SHA1"
    private const val METRO = "METRO"
    private const val MVNO = "MVNO"
    private const val VM_DEBUG = "VM_DEBUG"
    private const val UNKNOWN = "UNKNOWN"
    private const val MAGENTA_SHA1_FINGERPRINT = "6D:06:E0:9B:DC:E3:71:68:26:D9:0B:E5:BD:1D:C3:E6:69:94:00:24"
    private const val MAGENTA_MSD_FINGERPRINT = "05:B9:F3:33:61:D8:51:0F:4C:49:23:BB:5D:52:8B:1E:64:D1:00:24"
    private const val METRO_FINGERPRINT = "40:65:DA:76:93:F1:80:8B:E8:35:82:52:37:C0:B9:A3:87:FA:AD:2E"
    private const val MVNO_FINGERPRINT = "9D:3B:05:7C:F2:B4:50:FB:C0:E7:DC:AC:F2:67:E8:01:4C:7B:72:BE"
    private const val VVM_DEBUG_FINGERPRINT = "FC:86:5C:E9:9F:AC:A4:E6:A8:54:5A:7E:63:B5:3F:56:61:69:22:9D"

    /**
     * Resolved through Koin on first use, so Koin must be started before getFingerprint or
     * keyVersion is reached.
     */
    private val context: Context by inject()

    /**
     * Keys must match the exact string built below: twenty two-digit uppercase hex bytes joined by
     * colons, with no trailing colon.
     */
    private val fingerprintMap = mapOf(
        MAGENTA_MSD_FINGERPRINT to MSD,
        MAGENTA_SHA1_FINGERPRINT to SHA1,
        METRO_FINGERPRINT to METRO,
        MVNO_FINGERPRINT to MVNO,
        VVM_DEBUG_FINGERPRINT to VM_DEBUG,
    )

    internal fun getFingerprint(): String {
        try {
            val signatures: Array<Signature>
            // From API 33 the flags-object overload and the signing certificate history are used;
            // older releases read the GET_SIGNATURES array.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val packageInfo = context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES.toLong())
                )
                // A null signingInfo throws here, and the broad catch below turns that into
                // UNKNOWN.
                signatures = packageInfo.signingInfo!!.getSigningCertificateHistory()
            } else {
                val info = context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNATURES
                )
                signatures = info.signatures!!
            }

            Timber.tag(TAG).d("getFingerprint() info.signatures size: " + signatures.size)

            if (signatures.isNotEmpty()) {

                val signature = signatures[0]

                // The JCA name SHA resolves to SHA-1, which gives 20 bytes.
                val messageDigest = MessageDigest.getInstance("SHA")
                messageDigest.update(signature.toByteArray())
                val fingerprintBytes = messageDigest.digest()
                val fingerprintBuilder = StringBuilder()

                fingerprintBytes.forEachIndexed { index, byte ->
                    if (index != 0) {
                        fingerprintBuilder.append(":")
                    }

                    // Masking with 0xff reads the byte as unsigned, and the zero pad keeps two
                    // digits: byte -16 becomes F0 and byte 5 becomes 05.
                    val str = Integer.toHexString(byte.toInt() and 0xff)
                    if (str.length == 1) {
                        fingerprintBuilder.append("0")
                    }
                    fingerprintBuilder.append(str.uppercase(Locale.ROOT))
                }
                return fingerprintMap[fingerprintBuilder.toString()] ?: UNKNOWN
            }
        } catch (e: NoSuchAlgorithmException) {
            Timber.tag(TAG).e(e, "getFingerprint()")
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "getFingerprint()")
        }
        return UNKNOWN
    }

    /**
     * Computed once under the default synchronized lazy, so an UNKNOWN from a passing failure
     * stays cached for the life of the object.
     */
    val keyVersion by lazy { getFingerprint() }
}
