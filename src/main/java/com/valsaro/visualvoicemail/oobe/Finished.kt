/*
 * Terminal state: onNext and onSkip always return Finished itself. Only onError hands off, and it
 * passes this state to errorCode.authenticationError.
 */
package com.valsaro.visualvoicemail.oobe

object Finished : OobeState() {
	override fun onNext(
		oobeDone: Boolean,
		phoneGranted: Boolean,
		pinDone: Boolean,
		serviceDone: Boolean,
		isContactsGranted: Boolean,
		isNotificationPermissionGranted: Boolean
	): OobeState = this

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
