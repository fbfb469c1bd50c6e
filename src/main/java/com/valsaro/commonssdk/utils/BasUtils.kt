/*
 * Probes biometric hardware and enrolment using the context from AsdkContextProvider.
 * getBiometryTypes builds a list of supported kinds from package manager features alone. The other
 * two checks ask BiometricManager on Android Q and later and FingerprintManagerCompat on earlier
 * versions, translating the older answers into BiometricManager codes so that one comparison
 * serves both paths.
 */
package com.valsaro.commonssdk.utils

import android.content.pm.PackageManager
import android.hardware.biometrics.BiometricManager
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import com.valsaro.exceptionhandlersdk.utils.AsdkContextProvider

object BasUtils {


    @JvmStatic
    fun getBiometryTypes(): String {
        val packageManager: PackageManager = AsdkContextProvider.context.packageManager
        val isFingerEnabled: Boolean =
            packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
        // With fingerprint only, the result is "FingerPrint"; with face or iris only, it is
        // "FaceId"; with both, it is "FingerPrint,FaceId"; with neither, it contains no entries.
        var biometricsSupported: String = if (isFingerEnabled) BiometryType.FingerPrint.toString() else ""

        // Iris and face features are both reported as FaceId.
        val isFaceIdEnabled = (packageManager.hasSystemFeature(PackageManager.FEATURE_IRIS) ||
                packageManager.hasSystemFeature(PackageManager.FEATURE_FACE))

        if (isFaceIdEnabled && isFingerEnabled)
            biometricsSupported += (if (biometricsSupported.isEmpty()) "" else ",") + BiometryType.FaceId
        else if (isFaceIdEnabled)
            biometricsSupported += BiometryType.FaceId

        return biometricsSupported
    }


    @JvmStatic
    fun isBiometricAvailable(): Boolean {
        val context = AsdkContextProvider.context
        // Only the manager matching the API level is obtained; the other stays null and is not
        // dereferenced on that path.
        val biometricManager: BiometricManager?
        val fingerprintManagerCompat: FingerprintManagerCompat?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            biometricManager = context.getSystemService(BiometricManager::class.java)
            fingerprintManagerCompat = null
        } else {
            fingerprintManagerCompat = FingerprintManagerCompat.from(context)
            biometricManager = null
        }
        val error: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            error = biometricManager!!.canAuthenticate()
        } else {
            // Maps pre-Q fingerprint state onto BiometricManager codes: no hardware, hardware
            // without enrolments, or enrolled.
            error =
                if (fingerprintManagerCompat!!.isHardwareDetected()) {
                    if (fingerprintManagerCompat.hasEnrolledFingerprints()
                    ) BiometricManager.BIOMETRIC_SUCCESS else BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
                } else {
                    BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
                }
        }


        // True whenever usable hardware exists, whether enrolled or not; no hardware or any other
        // error code gives false.
        return error == BiometricManager.BIOMETRIC_SUCCESS || error == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
    }

    @JvmStatic
    fun hasEnrolledBiometrics():Boolean{
        val context = AsdkContextProvider.context
        val packageManager: PackageManager = context.packageManager
        val sdk = Build.VERSION.SDK_INT
        var isFingerEnabled: Boolean = packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)

        // On Q and later, devices with fingerprint plus face or iris are judged by fingerprint
        // enrolment alone, so an enrolled face without fingerprints gives false.
        if (isFingerEnabled && ((sdk >= Build.VERSION_CODES.Q && packageManager.hasSystemFeature(PackageManager.FEATURE_IRIS))
                    || sdk >= Build.VERSION_CODES.Q && packageManager.hasSystemFeature(PackageManager.FEATURE_FACE))){
            val fingerprintManager = context.getSystemService(
                FingerprintManager::class.java
            )
            return fingerprintManager!!.hasEnrolledFingerprints()
        } else {
            val biometricManager: BiometricManager?
            val fingerprintManagerCompat: FingerprintManagerCompat?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                biometricManager = context.getSystemService(BiometricManager::class.java)
                fingerprintManagerCompat = null
            } else {
                fingerprintManagerCompat = FingerprintManagerCompat.from(context)
                biometricManager = null
            }
            val error: Int
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                error = biometricManager!!.canAuthenticate()
            } else {
                error =
                    if (fingerprintManagerCompat!!.isHardwareDetected()) {
                        if (fingerprintManagerCompat.hasEnrolledFingerprints()
                        ) BiometricManager.BIOMETRIC_SUCCESS else BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
                    } else {
                        BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
                    }
            }

            // Unlike isBiometricAvailable, hardware without enrolments gives false here.
            return error == BiometricManager.BIOMETRIC_SUCCESS
        }

    }

    /**
     * toString returns the constant name, which is the text joined into the getBiometryTypes
     * result.
     */
    enum class BiometryType(){
        FaceId,
        FingerPrint
    }
}
