/*
 * Base class for every registration challenge; subclasses supply only the payload, the type and
 * the telemetry mapping. startChallenge records the number and handler, then on the executor
 * initiates the challenge and keeps the ghost challenge ID. endWithCode then verifies against that
 * ID, saves the registration, sets the bearer, refreshes the token and clears its state. Every
 * failure goes through fail, which clears state, posts the error and notifies the controller.
 * endWithCode does nothing unless startChallenge has run and no finish has cleared the handler
 * since.
 */
package com.zaltevo.engage.core.challenge

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zaltevo.engage.core.ChallengeType
import com.zaltevo.engage.core.config.AppConfig
import com.zaltevo.engage.core.domain.model.CommandException
import com.zaltevo.engage.core.domain.model.RegisteredNumber
import com.zaltevo.engage.core.domain.repo.ChallengeRepository
import com.zaltevo.engage.core.domain.repo.TokenRepo
import com.zaltevo.engage.core.domain.usecase.RefreshTokenUseCase
import com.zaltevo.engage.core.domain.usecase.RegistrationCheckUseCase
import com.zaltevo.engage.core.network.challenge.ChallengeInitPayload
import com.zaltevo.engage.core.repo.ChallengeNetwork
import com.zaltevo.engage.core.repo.CredentialsProvider
import com.zaltevo.engage.core.service.analytics.Event
import com.zaltevo.engage.core.service.analytics.IAnalyticsManager
import com.zaltevo.engage.core.service.analytics.TelemetryEvent
import com.zaltevo.engage.core.util.Globals
import com.zaltevo.engage.core.util.log.L
import java.net.SocketTimeoutException
import java.util.UUID

/**
 * One registration challenge: startChallenge asks the server to challenge the number, and
 * endWithCode sends the code back. A verified number is stored with the bearer the server gives,
 * which becomes the active bearer. Network work runs on Globals.executor; the handler is called on
 * the main thread. Steps for eventForStep: 1 started, 2 start failed, 3 verified, 4 verify failed.
 */
internal abstract class Challenge(
    protected val context: Context,
    protected val engageConfig: AppConfig,
    private val challengeNetwork: ChallengeNetwork,
    private val preferences: CredentialsProvider,
    private val isPhoneVerifiedUseCase: RegistrationCheckUseCase,
    private val refreshTokenUseCase: RefreshTokenUseCase?,
    private val challengeRepository: ChallengeRepository?,
    private val analytics: IAnalyticsManager?,
    protected val tokenRepo: TokenRepo,
) : IChallenge {
    /**
     * finish leaves this set, but it clears the handler, so an endWithCode after a finished
     * challenge only logs.
     */
    var phoneNumber: String? = null
        protected set
    /**
     * Set by startChallenge and cleared by finish. While it is non-null, endWithCode will run.
     */
    private var handler: EngageRegistrationHandler? = null
    /**
     * Comes from the start response and may be null if the server omitted it. It is passed to
     * verifyChallenge as is.
     */
    private var ghostChallengeId: String? = null
    /**
     * Set from outside and told about each completion or failure.
     */
    var controller: ChallengeQueueController? = null
    /**
     * Uses the main looper, so every handler callback runs on the main thread whichever executor
     * thread finished the work.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    abstract fun createRequest(appId: String): ChallengeInitPayload
    abstract fun getChallengeType(): ChallengeType
    abstract fun eventForStep(step: Int): Event

    override fun startChallenge(number: String, handler: EngageRegistrationHandler) {
        // Set before the task is queued, because createRequest reads phoneNumber with !!.
        phoneNumber = number
        this.handler = handler
        Globals.executor.execute {
            val appId = engageConfig.engageConfig?.appId
            // A missing app ID fails as INTERNAL_ERROR, with no network call and no telemetry.
            if (appId == null) {
                fail(EngageRegistrationError.INTERNAL_ERROR, null)
                return@execute
            }
            try {
                val response = challengeNetwork.initiateChallenge(context, getChallengeType(), createRequest(appId))
                // A null response counts as a failed start: it reports step 2 and fails with
                // INTERNAL_ERROR.
                if (response == null) {
                    report(2)
                    fail(EngageRegistrationError.INTERNAL_ERROR, null)
                } else {
                    // Stored before the success callback is posted, so an endWithCode made from
                    // that callback can use the ID.
                    ghostChallengeId = response.getGhostChallengeID()
                    report(1)
                    // handler here is the parameter, not the field, so the callback is still
                    // posted if the field has been cleared in the meantime.
                    mainHandler.post { handler.onInitializationSuccess(response.getChallengeID()) }
                }
            } catch (e: Throwable) {
                L.e("Failed to initiate challenge.", e)
                report(2)
                fail(errorOf(e), null)
            }
        }
    }

    /**
     * The code may be null. It is sent to verifyChallenge unchanged and echoed back in any failure
     * callback.
     */
    override fun endWithCode(code: String?) {
        // Local copies, so the task uses the values as they were when endWithCode was called.
        val number = phoneNumber
        val handler = handler
        if (number == null || handler == null) {
            L.e("No challenge is running")
            return
        }
        Globals.executor.execute {
            try {
                val response = challengeNetwork.verifyChallenge(context, getChallengeType(), code, ghostChallengeId)
                val bearer = response?.ghostToken
                // No response or no ghostToken: reports step 4 and fails with INTERNAL_ERROR, and
                // nothing is saved.
                if (bearer == null) {
                    report(4)
                    fail(EngageRegistrationError.INTERNAL_ERROR, code)
                    return@execute
                }
                // Skipped when no repository was given, but the bearer below is still stored.
                challengeRepository?.saveRegistration(
                    context, RegisteredNumber(number, bearer, engageConfig.getDeviceId(context))
                )
                preferences.setBearer(context, bearer)
                // Runs the registration check only for this log line; its result does not change
                // the flow.
                L.v("Registered: ${isPhoneVerifiedUseCase.doWork(RegistrationCheckUseCase.RegistrationCheckParams(context, number))}")
                report(3)
                // Runs synchronously on the executor thread, so an exception from it lands in the
                // catch below like any verify error.
                refreshTokenUseCase?.execute(RefreshTokenUseCase.RefreshParams(context))
                // Clears the handler before the success callback, so an endWithCode made from that
                // callback finds no running challenge.
                finish()
                mainHandler.post { handler.onRegistrationSuccess(number) }
                // Called on the executor thread, not the main thread.
                controller?.onChallengeCompleted()
            } catch (e: Throwable) {
                L.e("Failed to verify challenge.", e)
                report(4)
                fail(errorOf(e), code)
            }
        }
    }

    /**
     * The timeout cases are checked first, then any other CommandException, then everything else.
     * For example, a SocketTimeoutException gives TIMEOUT, and an IOException gives UNKNOWN.
     */
    private fun errorOf(e: Throwable) = when (e) {
        is SocketTimeoutException, is CommandException.ContentDownloadTimeoutException -> EngageRegistrationError.TIMEOUT
        is CommandException -> EngageRegistrationError.INTERNAL_ERROR
        else -> EngageRegistrationError.UNKNOWN
    }

    /**
     * Reads the handler before finish clears it. If the handler is already gone, only the
     * controller hears about the failure.
     */
    private fun fail(error: EngageRegistrationError, code: String?) {
        val handler = handler
        finish()
        if (handler != null) {
            mainHandler.post(CallbackRunnable(handler, code, error, 0))
        }
        // Runs on the executor thread, because every caller of fail runs inside an executor task.
        controller?.onChallengeFailed()
    }

    private fun finish() {
        handler = null
        ghostChallengeId = null
    }

    /**
     * Each event gets a random UUID. With no analytics manager, nothing is recorded.
     */
    private fun report(step: Int) {
        analytics?.stashEvent(TelemetryEvent(UUID.randomUUID().toString(), null, eventForStep(step)))
    }
}
