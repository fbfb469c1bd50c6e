/*
 * First OOBE screen state. onNext picks the next screen from the flags, onSkip stays here, and
 * errors pass this state to errorCode.authenticationError.
 */
package com.valsaro.visualvoicemail.oobe

import com.valsaro.visualvoicemail.utils.Constants

object GetStarted : OobeState() {
	override fun onNext(
		oobeDone: Boolean,
		phoneGranted: Boolean,
		pinDone: Boolean,
		serviceDone: Boolean,
		isContactsGranted: Boolean,
		isNotificationPermissionGranted: Boolean
	): OobeState {
		// Missing phone permission is checked first, then a completed OOBE. For non-MVNO users the
		// result is always VbcContactPermissions or TranslateInfo, so serviceDone is only
		// consulted for MVNO users.
		return when {
			!phoneGranted -> PhoneSmsPermissions

			oobeDone -> ServiceReAuthentication
			// In case Contact Permission is not Granted
			!isContactsGranted && !Constants.IS_MVNO_USER -> VbcContactPermissions
			!Constants.IS_MVNO_USER -> TranslateInfo
			!serviceDone -> ServiceAuthentication

			else -> this
		}
	}

	override fun onError(errorCode: ErrorCode): OobeState = errorCode.authenticationError(this)

	override fun onSkip(
		oobeDone: Boolean,
		phoneGranted: Boolean,
		pinDone: Boolean,
		serviceDone: Boolean,
		isContactsGranted: Boolean,
		isNotificationPermissionGranted: Boolean
	): OobeState =
		this
}
