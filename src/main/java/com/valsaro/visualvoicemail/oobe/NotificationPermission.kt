/*
 * Notification permission step. onNext always moves to Finished whatever the flags are, even when
 * isNotificationPermissionGranted is false. onSkip stays here, and errors pass this state to
 * errorCode.authenticationError.
 */
package com.valsaro.visualvoicemail.oobe

object NotificationPermission : OobeState() {

	override fun onNext(
		oobeDone: Boolean,
		phoneGranted: Boolean,
		pinDone: Boolean,
		serviceDone: Boolean,
		isContactsGranted: Boolean,
		isNotificationPermissionGranted: Boolean
	): OobeState = Finished

	override fun onError(errorCode: ErrorCode): OobeState = errorCode.authenticationError(this)

	override fun onSkip(
		oobeDone: Boolean,
		phoneGranted: Boolean,
		pinDone: Boolean,
		serviceDone: Boolean,
		isContactsGranted: Boolean,
		isNotificationPermissionGranted: Boolean
	): OobeState = this
}
