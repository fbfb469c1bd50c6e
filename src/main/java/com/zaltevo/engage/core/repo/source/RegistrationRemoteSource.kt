/*
 * Wraps two registration calls over RegistrationStatusDTO, each authorized with a Bearer header
 * built from the number's stored token. Both block in execute. A non-2xx reply is logged with its
 * code and error body and then thrown as CommandFetchException carrying that code, while network
 * failures surface from execute as IOException.
 */
package com.zaltevo.engage.core.repo.source

import com.zaltevo.engage.core.domain.model.CommandException
import com.zaltevo.engage.core.domain.model.NumberChangeRequest
import com.zaltevo.engage.core.domain.model.RegisteredNumber
import com.zaltevo.engage.core.network.NetworkServiceFactory
import com.zaltevo.engage.core.network.registration.ChangeNumberPayload
import com.zaltevo.engage.core.network.registration.RegistrationResponse
import com.zaltevo.engage.core.network.registration.RegistrationStatusDTO
import com.zaltevo.engage.core.network.registration.UnregisterPayload
import com.zaltevo.engage.core.util.log.L

/**
 * Change-number and unregister calls of the Engage server (moved out of the merged
 * androidx.transition.RegistrationClient).
 */
class RegistrationRemoteSource(private val dto: RegistrationStatusDTO) {

  /** Edit Number **/

  fun changeNumber(request: NumberChangeRequest): RegistrationResponse? {
    // In the payload, carrierInfo comes before deviceId; keep this order if the constructor
    // changes.
    val payload = ChangeNumberPayload(
      request.oldNumber,
      request.newNumber,
      request.carrierInfo,
      request.deviceId
    )
    // The device token, which may be null, becomes the bearer.
    val response = dto.changeNumber(
      NetworkServiceFactory.buildAuthHeader(request.deviceToken),
      payload
    ).execute()

    return when {
      // A successful response with no body returns null rather than throwing.
      response.isSuccessful -> response.body()
      else -> {
        L.e(
          "(" + response.code() + ") Number could not be changed." +
              "\n " + response.errorBody()?.string()
        )
        val errorMessage = response.message()
        L.e(errorMessage)
        throw CommandException.CommandFetchException(errorMessage, response.code())
      }
    }
  }

  /** Unregistration **/

  fun unregister(registered: RegisteredNumber, deviceId: String) {
    // The bearer comes from the registration itself, while deviceId is passed in separately rather
    // than taken from registered.info.
    val response = dto.unregisterNumber(
      NetworkServiceFactory.buildAuthHeader(registered.bearer),
      UnregisterPayload(registered.number, deviceId)
    ).execute()
    // Success returns nothing, so callers learn of a failure only through the exception.
    if (response.isSuccessful) {
      L.i("Number unregistered successfully.")
    } else {
      L.e(
        "(" + response.code() + ") Number could not be unregistered." +
            "\n " + response.errorBody()?.string()
      )
      val errorMessage = response.message()
      L.e(errorMessage)
      throw CommandException.CommandFetchException(errorMessage, response.code())
    }
  }
}
