/*
 * Runs the onboarding flow as a single shared state machine. Callers ask for the next state,
 * report an error or skip, and the current OobeState works out its successor from an error code or
 * from inputs read fresh on each call. The inputs are the stored oobe and activation flags,
 * runtime checks for the phone, contacts and notification permissions, and the in-memory
 * pinFinished flag. The state and pinFinished live only in this object, so every caller sees the
 * same values, and only setInitial puts the state back to Initial.
 */
package com.valsaro.visualvoicemail.oobe

import android.Manifest
import android.app.Application
import com.valsaro.visualvoicemail.model.preferences.Prefs
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.PermissionsUtil
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object OobeMachine : KoinComponent {

    private val mApplication: Application by inject()
    val prefs: Prefs by inject()

    /**
     * Kept only in memory, unlike the oobe and activation flags in prefs, so it starts false again
     * after a process restart.
     */
    var pinFinished: Boolean = false
    /**
     * nextState, onSkip and onError each replace this and return the new value.
     */
    var oobeState: OobeState = Initial

    /**
     * first() suspends until the preference flow emits, then returns that single snapshot.
     */
    private suspend fun getServiceFinished() = prefs.activationDone.first()
    suspend fun getOobeFinished() = prefs.oobeDone.first()
    suspend fun nextState(): OobeState {

        val isOobeDone=getOobeFinished()
        val phoneGranted = PermissionsUtil.checkReadPhoneState(mApplication.applicationContext)
        // Contacts count as granted only when both read and write are granted; Boolean and does
        // not short-circuit, so both checks always run.
        val contactsGranted =
            PermissionsUtil.isGranted(
                mApplication.applicationContext,
                Manifest.permission.READ_CONTACTS
            ) and PermissionsUtil.isGranted(
                mApplication.applicationContext, Manifest.permission.WRITE_CONTACTS
            )
        val notificationGranted =
            PermissionsUtil.checkNotificationPermission(mApplication.applicationContext)

        // Captured before the transition so the log can show both the old and the new state.
        val oobeStateOnCurrent = oobeState

        // In nextState, Finished is terminal: it keeps being returned until setInitial runs, but
        // onError and onSkip can still move away from it.
        if (oobeState != Finished) {
            oobeState = oobeState.onNext(
                isOobeDone,
                phoneGranted,
                pinFinished,
                getServiceFinished(),
                contactsGranted,
                notificationGranted
            )
        }
        // getServiceFinished is read again for the log, so the logged value may differ from the
        // one passed to onNext if the preference changed in between.
        Timber.tag("OobeMachine").i("nextState",
            Jargs.string("oobeStateOnCurrent", oobeStateOnCurrent.toString()),
            Jargs.string("oobeStateOnNext", oobeState.toString()),
            Jargs.bool("isOobeDone", isOobeDone),
            Jargs.bool("phoneGranted", phoneGranted),
            Jargs.bool("pinFinished", pinFinished),
            Jargs.bool("serviceDone", getServiceFinished()))
        return oobeState
    }

    suspend fun onError(errorCode: ErrorCode): OobeState {
        Timber.tag("OobeMachine").i("onError",
            Jargs.string("oobeStateOnNext", oobeState.toString()),
            Jargs.type("error code", errorCode),
            Jargs.bool("pinFinished", pinFinished),
            Jargs.bool("serviceDone", getServiceFinished()))

        // There is no Finished guard here, and the successor depends only on the error code.
        oobeState = oobeState.onError(errorCode)
        return oobeState
    }

    suspend fun onSkip(): OobeState {
        val isOobeDone=getOobeFinished()
        val phoneGranted = PermissionsUtil.checkReadPhoneState(mApplication.applicationContext)
        val contactsGranted =
            PermissionsUtil.isGranted(
                mApplication.applicationContext,
                Manifest.permission.READ_CONTACTS
            ) and PermissionsUtil.isGranted(
                mApplication.applicationContext, Manifest.permission.WRITE_CONTACTS
            )
        val notificationGranted =
            PermissionsUtil.checkNotificationPermission(mApplication.applicationContext)

        // Reads the same inputs as nextState, but the skip transition applies even when the state
        // is Finished.
        oobeState =
            oobeState.onSkip(isOobeDone, phoneGranted, pinFinished, getServiceFinished(), contactsGranted,notificationGranted)
        Timber.tag("OobeMachine").i("onSkip",
            Jargs.string("oobeStateOnNext", oobeState.toString()),
            Jargs.bool("isOobeDone", isOobeDone),
            Jargs.bool("phoneGranted", phoneGranted),
            Jargs.bool("pinFinished", pinFinished),
            Jargs.bool("serviceDone", getServiceFinished()))

        return oobeState
    }

    suspend fun setOobeFinished(isFinished: Boolean) {
        Timber.tag("OobeMachine").i("Setting oobe $isFinished")
        // Stores the flag that getOobeFinished reads back on later transitions.
        prefs.setOobeDone(isFinished)
    }

    suspend fun setServiceFinished(isFinished: Boolean) {
        prefs.setActivationDone(isFinished)
    }

    /**
     * Clears neither pinFinished nor the stored flags.
     */
    fun setInitial() {
        oobeState = Initial
    }
}
