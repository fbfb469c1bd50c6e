/*
 * Runs the authentication step of setup on SetupViewModel: it flags authentication as in progress
 * on the main thread, then passes a callback to doAuthentication. The callback logs each outcome.
 * On failure it records a metric and an analytic, then hands the error to onError. On success it
 * reconciles the database, schedules the refresh worker, resets the activation state and advances
 * the setup.
 */
package com.valsaro.visualvoicemail.viewmodel

import com.valsaro.visualvoicemail.oobe.Activation
import com.valsaro.visualvoicemail.oobe.ActivationState
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber
import com.valsaro.visualvoicemail.utils.FirebaseAnalyticsHelper
import com.valsaro.visualvoicemail.model.usecase.SitRefreshWorker
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SetupViewModel.activateAllFlow() {
    // Switching to the main dispatcher makes setAuthenticationInProgress run on the main thread,
    // whatever dispatcher called this suspend function.
    withContext(Dispatchers.Main) {
        simSwapManager.setAuthenticationInProgress()
    }
    doAuthentication { isAuthenticated, error, response ->
        Timber.tag("AppAuthentication").i(
            "doAuthentication",
            Jargs.bool("isSuccessful", isAuthenticated),
            Jargs.int("responseCode", error.networkResponseCode),
            Jargs.string("message", response)
        )
        if (!isAuthenticated) {
            metricOperations.incrementMetricCounter("authentication.error")
            FirebaseAnalyticsHelper.logAnalytic(
                "vvm_activation",
                "doAuthentication",
                response,
                error.networkResponseCode,
                false
            )
            onError(error)
        } else {
            FirebaseAnalyticsHelper.logAnalytic(
                "vvm_activation",
                "doAuthentication",
                response,
                true
            )
            metricOperations.incrementMetricCounter("authentication.success")
            handleDatabaseChangesForMsisdnDifference()
            val context = mApplication.applicationContext
            // The delay is derived by the use case from 24L and is passed unchanged to the worker
            // along with false.
            val delay: Duration = sitRefreshUseCase.getTimeDurationToScheduleRefreshToken(24L)
            SitRefreshWorker.enqueueSitRefreshWork(
                context, false, delay
            )
            // The activation state is reset to INITIAL before nextState() runs, so the reset is
            // already in place when setup moves on.
            Activation.activationState = ActivationState.INITIAL
            nextState()
            metricOperations.incrementMetricCounter("activation.count")
        }
    }
}
