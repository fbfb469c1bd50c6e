/*
 * Completes a pending registration by passing its code to ChallengeQueueController.endWithCode,
 * running synchronously through SyncUseCase.doWork.
 */
package com.zaltevo.engage.core.domain.usecase

import com.zaltevo.engage.core.challenge.ChallengeQueueController
import com.zaltevo.engage.core.util.log.L

class FinishRegistrationUseCase(
    private val challengeQueueController: ChallengeQueueController
) : SyncUseCase<FinishRegistrationUseCase.RegistrationParams, Unit>() {
    override fun doWork(params: RegistrationParams) {
        val code = params.code
        // When the code is null, endWithCode is never called and only an error is logged.
        if (code == null) {
            L.e("Can't finish registration due to null code")
            return
        }
        challengeQueueController.endWithCode(code)
    }

    /**
     * Parameters for [FinishRegistrationUseCase]
     *
     * @property code registration code; nothing is finished when it is null
     */
    class RegistrationParams(val code: String?)
}
