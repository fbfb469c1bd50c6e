/*
 * Removes one phone number's registration. It finds the stored registration for the number, asks
 * the backend to unregister it with the device id, deletes the local record and then points the
 * stored bearer at a remaining registration. Failures of type CommandException are turned into
 * UnregisterResult values instead of being thrown.
 */
package com.zaltevo.engage.core.domain.usecase

import android.content.Context
import com.zaltevo.engage.core.config.AppConfig
import com.zaltevo.engage.core.domain.model.CommandException
import com.zaltevo.engage.core.domain.repo.ChallengeRepository
import com.zaltevo.engage.core.repo.CredentialsProvider
import com.zaltevo.engage.core.util.Globals
import com.zaltevo.engage.core.util.log.L

internal class UnregisterUseCase(
    private val registrationRepository: ChallengeRepository,
    private val engageConfig: AppConfig
)
    : AsyncUseCase<UnregisterUseCase.UnregisterParams, UnregisterUseCase.UnregisterResult>
    (executor = Globals.executor) {

    private val bearerStore: CredentialsProvider = CredentialsProvider.instance
    override fun execute(params: UnregisterParams): UnregisterResult {
        val context = params.context
        val number = params.number

        // Only the first registration whose number matches exactly is used.
        val subscriber = registrationRepository.getRegistrations(context)
            .firstOrNull { s -> s.number == number }

        return when {
            subscriber == null -> {
                L.d("Won't unregister number because it was not registered")
                registrationRepository.logRegistrations(context)
                UnregisterResult.NotRegistered(number)
            }
            else -> {
                L.v("Started unregistering the number")
                return try {
                    val hashedDeviceId = engageConfig.getDeviceId(context)
                    L.v("Unregister request")
                    // The backend call comes before the local delete, so a failed request leaves
                    // the registration in the database for another attempt.
                    registrationRepository.unregister(subscriber, hashedDeviceId)

                    L.v("Deleting registration from database.")
                    registrationRepository.deleteRegistration(context, subscriber.number)
                    L.v("Deleted")
                    registrationRepository.logRegistrations(context)
                    updateBearer(context)
                    L.i("Unregistered number successfully")
                    UnregisterResult.Success(subscriber.number)

                } catch (e: CommandException) {
                    L.e(e.message)
                    L.e("Number won't be unregistered due to previous failure")
                    // A content download timeout maps to TemporaryFailure, a command fetch failure
                    // to Rejected, and any other CommandException to Failed. Exceptions of other
                    // types are not caught and leave execute.
                    when (e) {
                        is CommandException.ContentDownloadTimeoutException -> UnregisterResult.TemporaryFailure(subscriber.number)
                        is CommandException.CommandFetchException -> UnregisterResult.Rejected(subscriber.number)
                        else -> UnregisterResult.Failed(subscriber.number)
                    }

                }
            }
        }
    }

    /**
     * Reads the registrations again after the delete, so the removed number's bearer cannot be
     * picked. The first remaining registration supplies the active bearer; with none left, the
     * bearer is set to null.
     */
    fun updateBearer(context: Context) {
        val candidates = registrationRepository.getRegistrations(context)
        val nextBearer = when {
            candidates.isEmpty() -> {
                L.i("No registered number left")
                null
            }
            else -> {
                val subscriber = candidates.first()
                L.v("Changing bearer to an active one")
                L.v(
                    "active bearer is of ${subscriber.number}",
                    true
                )
                subscriber.bearer
            }
        }
        bearerStore.setBearer(context, nextBearer)
    }

    internal class UnregisterParams(val context: Context, val number: String)

    /**
     * Each result carries the number it concerns, so callers can tell which request it answers.
     */
    internal sealed class UnregisterResult(val number: String) {
        class Failed(number: String) : UnregisterResult(number)
        class Rejected(number: String) : UnregisterResult(number)
        class NotRegistered(number: String) : UnregisterResult(number)
        class Success(number: String) : UnregisterResult(number)
        class TemporaryFailure(number: String) : UnregisterResult(number)
    }
}
