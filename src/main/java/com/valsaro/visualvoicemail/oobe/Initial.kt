package com.valsaro.visualvoicemail.oobe

object Initial : OobeState() {

	override fun onNext(
		oobeDone: Boolean,
		phoneGranted: Boolean,
		pinDone: Boolean,
		serviceDone: Boolean,
		isContactsGranted: Boolean,
		isNotificationPermissionGranted: Boolean
	): OobeState {
		// The next state depends only on oobeDone: GetStarted on a first run, SecondRun after.
		return when {
			// Not been through oobe, so start from getting started screen.
			!oobeDone -> GetStarted

			// Already been through oobe
			oobeDone -> SecondRun

			// Bomb out if we didn't get the permission.
			!phoneGranted -> BombOutChance(this)

			// Phone permission is granted but still did not complete the enrollment
			!serviceDone -> ServiceAuthentication

			else -> Finished
		}
	}

	/**
	 * Errors leave the state at Initial instead of going to authenticationError.
	 */
	override fun onError(errorCode: ErrorCode): OobeState = this
	override fun onSkip(
		oobeDone: Boolean,
		phoneGranted: Boolean,
		pinDone: Boolean,
		serviceDone: Boolean,
		isContactsGranted: Boolean,
		isNotificationPermissionGranted: Boolean
	): OobeState = this
}
