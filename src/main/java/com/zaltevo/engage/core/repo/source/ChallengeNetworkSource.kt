/*
 * Performs the two HTTP steps of a registration challenge over ChallengeDTO. initiateChallenge
 * posts the init payload to a type-specific path and returns the challenge and ghost challenge
 * IDs. verifyChallenge sends the code together with the Base64-encoded client token and returns
 * the ghost challenge ID and ghost token. Both block in execute, so Android forbids running them
 * on the main thread. Each turns a non-2xx reply into CommandFetchException and a 2xx reply that
 * lacks its key ID into null.
 */
package com.zaltevo.engage.core.repo.source

import android.content.Context
import com.zaltevo.engage.core.ChallengeType
import com.zaltevo.engage.core.challenge.ChallengeCompleteResponse
import com.zaltevo.engage.core.challenge.ChallengeStartResponse
import com.zaltevo.engage.core.domain.model.CommandException
import com.zaltevo.engage.core.network.NetworkServiceFactory
import com.zaltevo.engage.core.network.challenge.ChallengeCompPayload
import com.zaltevo.engage.core.network.challenge.ChallengeDTO
import com.zaltevo.engage.core.network.challenge.ChallengeInitPayload
import com.zaltevo.engage.core.repo.ChallengeNetwork
import com.zaltevo.engage.core.util.log.L
import java.io.IOException
import retrofit2.Response

/**
 * Challenge calls of the Engage server (moved out of the merged androidx.lifecycle.viewmodel.c).
 */
class ChallengeNetworkSource(private val challengeDTO: ChallengeDTO) : ChallengeNetwork {

    /**
     * Network failures surface as IOException straight from execute, without being wrapped.
     */
    @Throws(CommandException.CommandFetchException::class, IOException::class)
    override fun initiateChallenge(
        context: Context,
        challengeType: ChallengeType,
        initPayload: ChallengeInitPayload
    ): ChallengeStartResponse? {
        // The exhaustive when must gain a branch for every new ChallengeType, or this stops
        // compiling.
        val challengeInitUrl = when (challengeType) {
            ChallengeType.PUSH -> "/challenge/v1/initiate/push"
            ChallengeType.PIN -> "/challenge/v1/initiate/pin"
            // All three SMS kinds share one initiate path, so the path alone does not tell them
            // apart.
            ChallengeType.SMS, ChallengeType.FALLBACK_SMS, ChallengeType.BINARY_SMS ->
                "/challenge/v1/initiate/sms"
        }
        L.v("init payload: $initPayload", true)
        val challengeInitResponse: Response<ChallengeStartResponse> =
            challengeDTO.startChallenge(challengeInitUrl, initPayload).execute()
        val result = if (challengeInitResponse.isSuccessful) {
            val body = challengeInitResponse.body()
            // A 2xx reply without a challenge ID yields null rather than an exception; callers
            // must check for it.
            if (body?.getChallengeID() != null) {
                L.v("Got raw success response: ${challengeInitResponse.raw()}", true)
                L.v("Response body: ${challengeInitResponse.body()}", true)
                // Only the challenge ID is checked, so the ghost challenge ID may be null here.
                ChallengeStartResponse(body.getChallengeID(), body.getGhostChallengeID())
            } else {
                L.e("Challenge init successful but received empty response")
                null
            }
        } else {
            // errorBody().string() consumes the error stream, so it can be read only once per
            // response.
            L.e(
                "(${challengeInitResponse.code()}) challengeInitResponse could not be fetched.\n "
                        + challengeInitResponse.errorBody()?.string()
            )
            // Non-2xx replies always throw, carrying the HTTP status message and code.
            throw CommandException.CommandFetchException(
                challengeInitResponse.raw().message,
                challengeInitResponse.raw().code
            )
        }
        return result
    }

    @Throws(CommandException.CommandFetchException::class, IOException::class)
    override fun verifyChallenge(
        context: Context,
        challengeType: ChallengeType,
        code: String?,
        clientToken: String?
    ): ChallengeCompleteResponse? {
        // Mirrors the initiate mapping, using /verify/ paths in place of /initiate/ ones.
        val challengeCompUrl: String = when (challengeType) {
            ChallengeType.PUSH -> "/challenge/v1/verify/push"
            ChallengeType.PIN -> "/challenge/v1/verify/pin"
            ChallengeType.SMS, ChallengeType.FALLBACK_SMS, ChallengeType.BINARY_SMS ->
                "/challenge/v1/verify/sms"
        }
        // A null clientToken passes through as null instead of being encoded.
        val clientsideToken = clientToken?.let {
            // Example: the token "abc" is sent as "YWJj".
            NetworkServiceFactory.getBase64EncodedString(
                clientToken
            )
        }
        // A null code is sent as an empty string rather than being left out.
        val payload = ChallengeCompPayload(code ?: "")
        // A null token becomes "" at this call, so the header argument is never null.
        val challengeCompResponse =
            challengeDTO.completeChallenge(challengeCompUrl, clientsideToken ?: "", payload).execute()
        // The payload is logged only after the request has completed.
        L.v("payload: $payload", true)
        val result = if (challengeCompResponse.isSuccessful) {
            val body = challengeCompResponse.body()
            // Success hinges only on ghostChallengeID; ghostToken is passed on even if it is null.
            if (body?.ghostChallengeID == null) {
                L.e("Challenge completed but received empty response")
                null
            } else {
                L.v("Challenge complete raw response: ${challengeCompResponse.raw()}", true)
                L.v("Challenge complete response body: ${challengeCompResponse.body()}", true)
                ChallengeCompleteResponse(body.ghostChallengeID, body.ghostToken)
            }
        } else {
            L.e(
                "(${challengeCompResponse.code()}) " +
                        "challengeCompResponse could not be fetched.\n " +
                        challengeCompResponse.errorBody()?.string()
            )
            // Uses the raw OkHttp status message and code, the same as initiateChallenge.
            throw CommandException.CommandFetchException(
                challengeCompResponse.raw().message,
                challengeCompResponse.raw().code
            )
        }
        return result
    }
}
