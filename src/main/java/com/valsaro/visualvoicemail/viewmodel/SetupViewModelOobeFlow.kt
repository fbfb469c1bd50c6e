/*
 * Routes each out-of-box setup state to its step. Initial checks the initial state, authentication
 * states run activateAll, activation states run the post-authentication tasks, and every other
 * state is ignored.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.oobe.Initial
import com.valsaro.visualvoicemail.oobe.OobeState
import com.valsaro.visualvoicemail.oobe.ServiceActivate
import com.valsaro.visualvoicemail.oobe.ServiceAuthentication
import com.valsaro.visualvoicemail.oobe.ServiceReActivate
import com.valsaro.visualvoicemail.oobe.ServiceReAuthentication
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber

internal suspend fun SetupViewModel.handleOobeState(oobeState: OobeState) {
    Timber.tag("SetupViewModel").d("oobe flow:", Jargs.string("oobe state:", oobeState.toString()))
    // In each two-way branch, only the first entry is a type check; ServiceReAuthentication and
    // ServiceReActivate are matched by equality.
    when (oobeState) {
        is Initial -> checkInitialState()
        is ServiceAuthentication, ServiceReAuthentication -> activateAll()
        is ServiceActivate, ServiceReActivate -> activateRemainingTasksAfterAuthentication()
        else -> {}
    }
}
