/*
 * Moves a device registration from one phone number to another. execute first checks that config
 * is present, that the old number is registered and that the new one is not. It then sends a
 * NumberChangeRequest carrying the old registration's deviceToken through the repository. On a
 * non-null response it replaces the stored registration with one for the new number, using the
 * response apiKey as bearer, and forces a token refresh on the same thread. Each outcome is
 * reported as a NumberChangeResult, and a CommandException from the server call becomes Failure
 * instead of propagating.
 */
package com.zaltevo.engage.core.domain.usecase

import android.content.Context
import com.zaltevo.engage.core.config.AppConfig
import com.zaltevo.engage.core.domain.model.CommandException
import com.zaltevo.engage.core.domain.model.NumberChangeRequest
import com.zaltevo.engage.core.domain.repo.ChallengeRepository
import com.zaltevo.engage.core.domain.model.RegisteredNumber
import com.zaltevo.engage.core.util.Globals
import com.zaltevo.engage.core.util.log.L

internal class ChangeNumberUseCase(
    private val registrationRepository: ChallengeRepository,
    private val config: AppConfig,
    private val tokenRefresher: RefreshTokenUseCase
) : AsyncUseCase<ChangeNumberUseCase.NumberChangeParams, ChangeNumberUseCase.NumberChangeResult>(
    executor = Globals.executor
) {
    override fun execute(params: NumberChangeParams): NumberChangeResult {
        // pre-condition
        if (config.engageConfig == null) {
            L.d("Config is null. Can't change numbers")
            return NumberChangeResult.ConfigMissing
        }
        val registrations = this.registrationRepository.getRegistrations(params.context)
        // The old number's registration supplies the deviceToken below, and this check guarantees
        // that the later first call on the same list finds a match instead of throwing
        // NoSuchElementException.
        if (registrations.firstOrNull { it.number == params.oldNumber } == null) {
            L.e("Given old number has not registered. Aborting number change")
            return NumberChangeResult.OldNumberNotRegistered
        }
        // A number that is already registered is rejected before any request is sent to the
        // server.
        if (registrations.find { it.number == params.newNumber } != null) {
            L.e("Given new number has already been registered. Aborting number change")
            return NumberChangeResult.NewNumberTaken
        }
        // Main logic
        val carrierInfo = config.getExtraMetadata("carrierInfo") as String?
        val numberChangeRequest = NumberChangeRequest(
            oldNumber = params.oldNumber,
            newNumber = params.newNumber,
            deviceId = config.getDeviceId(params.context),
            deviceToken = registrations.first { it.number == params.oldNumber }.deviceToken,
            carrierInfo = carrierInfo
        )
        // Send change command to server
        val response = try {
            // Only CommandException is caught here, so any other exception propagates to the
            // caller of execute, or to the executor thread when run through executeAsync.
            registrationRepository.changeNumber(
                params.context, numberChangeRequest
            )
        } catch (e: CommandException) {
            L.e(e)
            return NumberChangeResult.Failure(e)
        }
        if (response != null) {
            // The old registration is deleted before the new one is saved, and the new
            // RegisteredNumber keeps the same deviceId that was sent in the request.
            registrationRepository.deleteRegistration(params.context, params.oldNumber)
            val bearerToken = response.apiKey as String
            registrationRepository.saveRegistration(
                params.context,
                RegisteredNumber(numberChangeRequest.newNumber, bearerToken, numberChangeRequest.deviceId)
            )

            // refresh token
            tokenRefresher.execute(
                RefreshTokenUseCase.RefreshParams(
                    context = params.context,
                    forceRefresh = true
                )
            )
            // Success is returned only after the forced token refresh above has finished on this
            // thread, and the refresh result is not inspected.
            return NumberChangeResult.Success
        }
        // A null response changes no stored registration and is reported as a Failure that wraps
        // an EmptyResponseException.
        L.v("change number result was successful but response is empty")
        return NumberChangeResult.Failure(
            CommandException.EmptyResponseException("Null response")
        )
    }

    /**
     * Parameters for [ChangeNumberUseCase]
     *
     * @property context Context
     * @property newNumber User new selected phone number
     * @property oldNumber Old phone number linked to user device
     */
    class NumberChangeParams(
        val context: Context,
        val newNumber: String,
        val oldNumber: String
    )

    /**
     * Result of [ChangeNumberUseCase]
     */
    sealed class NumberChangeResult {
        object Success : NumberChangeResult()
        /**
         * Holds either the CommandException thrown by changeNumber or an EmptyResponseException
         * when the response was null.
         */
        class Failure(val error: CommandException) : NumberChangeResult()
        /**
         * ConfigMissing, OldNumberNotRegistered and NewNumberTaken are all returned before any
         * request is sent, so nothing is stored in those cases.
         */
        object ConfigMissing : ChangeNumberUseCase.NumberChangeResult()
        object OldNumberNotRegistered : ChangeNumberUseCase.NumberChangeResult()
        object NewNumberTaken : ChangeNumberUseCase.NumberChangeResult()
    }
}
