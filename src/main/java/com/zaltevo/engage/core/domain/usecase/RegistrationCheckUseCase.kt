/*
 * Checks a caller id against the registrations loaded from the repository, after logging their
 * aNumbers. The registrations are reloaded on every call. Matching uses exact string equality, so
 * two numbers formatted differently do not match.
 */
package com.zaltevo.engage.core.domain.usecase

import android.content.Context
import com.zaltevo.engage.core.domain.model.RegisteredNumber
import com.zaltevo.engage.core.domain.repo.IRegistrationRepository
import com.zaltevo.engage.core.util.log.L

/**
 * Use case to check if caller id is registered
 */
internal class RegistrationCheckUseCase(private val repo: IRegistrationRepository): SyncUseCase<RegistrationCheckUseCase.RegistrationCheckParams, Boolean>() {
    class RegistrationCheckParams(val context: Context, val callerId: String?)

    override fun doWork(registrationCheckParams: RegistrationCheckParams): Boolean {
        val context = registrationCheckParams.context
        val callerId = registrationCheckParams.callerId

        val registeredCallIds: List<RegisteredNumber> = repo.getRegistrations(context)
        /**
         * Two registrations give "[ 123, 456 ]", and an empty list gives "[  ]".
         */
        val registered = registeredCallIds.joinToString(separator = ", ", prefix = "[ ", postfix = " ]", transform = ContactNumberSelector)
        L.v("Checking if $callerId is registered in list: $registered", true)
        // Without a caller id, any registration counts
        return callerId?.let { number ->
            registeredCallIds.firstOrNull { it.aNumber == number } != null
        } ?: registeredCallIds.isNotEmpty()
    }
}
