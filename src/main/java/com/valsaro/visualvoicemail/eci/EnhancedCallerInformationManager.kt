/*
 * Wraps the Engage SDK to register and unregister the current SIM's number for enhanced caller
 * information, and checks the permissions that feature needs. Each number-based call reads the
 * latest value from the preferences' currentSimMsisdn flow and applies withEciPrefix before
 * passing it to the SDK, so the registration check, registration and unregistration all use the
 * same form of the number. Registration and unregistration outcomes are delivered through the
 * caller's status lambda, wrapped in the matching Eci listener adapter.
 */
package com.valsaro.visualvoicemail.eci

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.zaltevo.engage.core.EngageApp
import com.valsaro.visualvoicemail.OpenForTesting
import com.valsaro.visualvoicemail.api.model.MSISDN
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.PermissionsUtil
import kotlinx.coroutines.flow.first

@OpenForTesting
class EnhancedCallerInformationManager(
    private val engageApp: EngageApp,
    private val preferences: Prefs
) {
    /**
     * Requires both contact permissions to be granted; READ_PHONE_STATE is checked separately by
     * the public permission methods.
     */
    private fun hasContactPermissions(context: Context) =
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_CONTACTS
            ) == PackageManager.PERMISSION_GRANTED

    /**
     * Expects a number that already has the ECI prefix; progress is reported through the wrapped
     * lambda.
     */
    private fun verifyNumber(
        phoneNumber: String,
        challengeStatusListener: (EciStartChallengeStatus) -> Unit
    ) {
        Timber.tag("EnhancedCallerInfo").d(
            "verifyPhoneNumber",
            Jargs.string("phoneNo", phoneNumber)
        )
        engageApp.register(
            phoneNumber,
            EciStartChallengeStatusListener(challengeStatusListener)
        )
    }

    /**
     * Suspends until the preference flow emits, then asks the SDK whether the prefixed SIM number
     * is registered.
     */
    suspend fun isPhoneNumberVerified(context: Context): Boolean =
        EngageApp.isPhoneNumberRegistered(context, preferences.currentSimMsisdn.first().withEciPrefix())

    /**
     * True only when read contacts, write contacts and READ_PHONE_STATE are all granted.
     */
    fun isRequiredPermissionsAllowed(context: Context): Boolean {
        val hasContacts = hasContactPermissions(context)
        val hasPhoneState = PermissionsUtil.isGranted(context, Manifest.permission.READ_PHONE_STATE)
        val isRequiredPermissionGranted = hasContacts && hasPhoneState
        Timber.tag("EnhancedCallerInfo").d("isRequiredPermissionsAllowed=$isRequiredPermissionGranted")
        return isRequiredPermissionGranted
    }

    /**
     * True only in the partial state where write contacts is missing. For example, read, write and
     * phone state all granted gives false, while read and phone state granted without write gives
     * true.
     */
    fun isRequiredPermissionsAllowedExceptWriteContact(context: Context): Boolean {
        val hasReadContact = PermissionsUtil.isGranted(context, Manifest.permission.READ_CONTACTS)
        val hasWriteContact = PermissionsUtil.isGranted(context, Manifest.permission.WRITE_CONTACTS)
        val hasPhoneState = PermissionsUtil.isGranted(context, Manifest.permission.READ_PHONE_STATE)
        val isRequiredPermissionGrantedExceptWriteContact = hasPhoneState && hasReadContact && !hasWriteContact
        Timber.tag("EnhancedCallerInfo").d("isRequiredPermissionsAllowedExceptWriteContact=$isRequiredPermissionGrantedExceptWriteContact, hasReadContact:$hasReadContact, hasWriteContact:$hasWriteContact")
        return isRequiredPermissionGrantedExceptWriteContact
    }

    suspend fun unregisterNumber(context: Context, challengeStatusListener: (EciStartChallengeStatus) -> Unit) {
        // When the number is not registered, the method returns without invoking the lambda, so
        // the caller receives no status in that case.
        if (!isPhoneNumberVerified(context)) return
        // The registration check above and this unregister both use the current SIM number.
        val phoneNo: MSISDN = preferences.currentSimMsisdn.first()
        Timber.tag("EnhancedCallerInfo").d(
            "unregister phone number",
            Jargs.string("phoneNo", phoneNo.withEciPrefix())
        )
        engageApp.unregister(
            phoneNo.withEciPrefix(),
            EciUnregisterChallengeStatusListener(challengeStatusListener)
        )
    }

    /**
     * Starts registration for the current SIM number; first() suspends until the preference emits
     * a value.
     */
    suspend fun verifyYourPhoneNumber(challengeStatusListener: (EciStartChallengeStatus) -> Unit) {
        // Get the number associated with the current SIM to register for EngageApp
        val phoneNumber: MSISDN = preferences.currentSimMsisdn.first()
        verifyNumber(phoneNumber.withEciPrefix(), challengeStatusListener)
    }

    fun onPermissionChanged(context: Context) {
        engageApp.onPermissionChanged()
    }
}
