package com.zaltevo.engage.core.domain.repo

import android.content.Context
import com.zaltevo.engage.core.domain.model.NumberChangeRequest
import com.zaltevo.engage.core.domain.model.RegisteredNumber
import com.zaltevo.engage.core.network.registration.RegistrationResponse

/** Registrations of this device: the stored list and the server calls that change it. */
interface ChallengeRepository : IRegistrationRepository {
    fun changeNumber(context: Context, req: NumberChangeRequest?): RegistrationResponse?
    fun unregister(request: RegisteredNumber, deviceId: String)
    fun logRegistrations(context: Context)
    fun deleteRegistration(context: Context, number: String)
    fun saveRegistration(context: Context, registration: RegisteredNumber)
}
