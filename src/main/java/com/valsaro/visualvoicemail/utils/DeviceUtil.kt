/*
 * Builds a user-agent string that describes the app build, the device, its eSIM state and the
 * app's signing certificates; Koin supplies the Context and EuiccManager it reads. getUserAgent
 * formats nine values into USER_AGENT_HEADER_FORMAT, calling hasESim and getCerts for the last
 * two. getCerts reads the package's signing certificates and turns each one into a label through
 * getCertString, or into its subject name if the serial is not known. It then caches the joined
 * text in certs, so later calls skip the package lookup.
 */
package com.valsaro.visualvoicemail.utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.telephony.euicc.EuiccManager
import com.valsaro.visualvoicemail.BuildConfig
import com.valsaro.visualvoicemail.timber.Timber
import java.io.ByteArrayInputStream
import java.math.BigInteger
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DeviceUtil {
    companion object : KoinComponent {

        /**
         * getCertString compares these to certificate serials as BigInteger values after widening
         * them to Long; a serial that matches none of them makes getCerts use the subject name
         * instead.
         */
        private const val SHA1_CERT_SERIAL = 1307688773
        private const val VVM_DEBUG_SERIAL = 1339084635
        private const val MSD_CERT_SERIAL = 1231170960


        /**
         * getUserAgent fills the nine %s slots in order, so the last two come out like "eSIM:false
         * certs:VVM-Debug".
         */
        private const val USER_AGENT_HEADER_FORMAT = "%s %s %s %s %s %s %s eSIM:%s certs:%s"

        private const val APP_NAME = "Visual Voicemail"
        private const val ADAPT_FLAVOR = "ADAPT"

        /**
         * Both are lazy injections, so they resolve only on first use and Koin must be started
         * before hasESim or getCerts runs.
         */
        private val euiccManager by inject<EuiccManager>()
        private val context by inject<Context>()

        // Cached result of getCerts()
        private var certs: String? = null

        // Maps the serial number of a known signing certificate to a short label
        private fun getCertString(serialNumber: BigInteger): String? = when {
            serialNumber == BigInteger.valueOf(SHA1_CERT_SERIAL.toLong()) -> "SHA-1"
            serialNumber == BigInteger.valueOf(VVM_DEBUG_SERIAL.toLong()) -> "VVM-Debug"
            // The same serial gives a different label when the build flavor is ADAPT_FLAVOR.
            serialNumber == BigInteger.valueOf(MSD_CERT_SERIAL.toLong()) -> {
                if (BuildConfig.FLAVOR == ADAPT_FLAVOR) {
                    "MSD+SHA-1"
                } else {
                    "MSD"
                }
            }
            else -> null
        }

        @SuppressWarnings("MagicNumber")
        private fun hasESim(): Boolean =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                euiccManager.isEnabled
            } else {
                false
            }

        // Lists the app's signing certificates, joined with "|"
        @SuppressWarnings("All")
        fun getCerts(): String {
            // An empty result is cached too, so a package with no readable certificates returns ""
            // on every later call.
            certs?.let {
                return it
            }

            val packageManager = context.packageManager
            val certList = ArrayList<String>()

            val signatures: Array<Signature> =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    packageManager.getPackageInfo(
                        context.packageName,
                        PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES.toLong())
                    ).signingInfo?.signingCertificateHistory ?: emptyArray()
                } else {
                    packageManager.getPackageInfo(
                        context.packageName, PackageManager.GET_SIGNATURES
                    ).signatures ?: emptyArray()
                }

            signatures.forEach {
                val certStream = ByteArrayInputStream(it.toByteArray())
                try {
                    // A CertificateException is logged and only that signature is skipped, so
                    // certList can be shorter than signatures.
                    val certFactory = CertificateFactory.getInstance("X509")
                    val cert = certFactory.generateCertificate(certStream) as X509Certificate
                    getCertString(cert.serialNumber)?.let { name ->
                        certList.add(name)
                    } ?: certList.add(cert.subjectDN.toString())
                } catch (e: CertificateException) {
                    Timber.tag("DeviceUtil").e(e)
                }
            }
            // Example: one signature matching VVM_DEBUG_SERIAL and one unknown signature give
            // "VVM-Debug|" followed by the second one's subject name.
            certs = certList.joinToString("|")
            Timber.tag("DeviceUtil").d("getCerts() $certs")
            return certs!!
        }

        /**
         * Flavors in Constants.SES_MOCK_FLAVORS get an empty string; otherwise hasESim runs on
         * every call, while getCerts answers from its cache after the first call.
         */
        fun getUserAgent(): String =
            if (BuildConfig.FLAVOR in Constants.SES_MOCK_FLAVORS) {
                ""
            } else {
                String.format(
                    USER_AGENT_HEADER_FORMAT,
                    APP_NAME,
                    BuildConfig.VERSION_NAME,
                    BuildConfig.APPLICATION_ID,
                    Build.MANUFACTURER,
                    Build.MODEL,
                    "android",
                    Build.VERSION.SDK_INT,
                    hasESim(),
                    getCerts()
                )
            }
    }
}
