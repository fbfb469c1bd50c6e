/*
 * Holds the state to resume and gives OobeState the MandatoryPhonePermission OOBE error code.
 * onNext stays here until phone permission is granted, then hands the same flags to
 * prevState.onNext. onSkip never leaves, and errors pass this state to
 * errorCode.authenticationError.
 */
package com.valsaro.visualvoicemail.oobe

data class BombOutChance(
	val prevState: OobeState,
) : OobeState(ErrorCode.MandatoryPhonePermission.oobeErrorCode) {
	override fun onError(errorCode: ErrorCode): OobeState = errorCode.authenticationError(this)

	override fun onNext(
		oobeDone: Boolean,
		phoneGranted: Boolean,
		pinDone: Boolean,
		serviceDone: Boolean,
		isContactsGranted: Boolean,
		isNotificationPermissionGranted: Boolean
	): OobeState {
		return if (phoneGranted) {
			prevState.onNext(
				oobeDone,
				phoneGranted,
				pinDone,
				serviceDone,
				isContactsGranted,
				isNotificationPermissionGranted
			)
		} else {
			this
		}
	}

	override fun onSkip(
		oobeDone: Boolean,
		phoneGranted: Boolean,
		pinDone: Boolean,
		serviceDone: Boolean,
		isContactsGranted: Boolean,
		isNotificationPermissionGranted: Boolean
	): OobeState = this
}
