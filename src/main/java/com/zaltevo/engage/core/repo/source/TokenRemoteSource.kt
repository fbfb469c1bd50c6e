/*
 * Fetches the pending commands for a push token through CommandsClient and turns every failure
 * into a CommandException: a socket timeout becomes ContentDownloadTimeoutException and any other
 * Throwable becomes EmptyResponseException.
 */
package com.zaltevo.engage.core.repo.source

import com.zaltevo.engage.core.network.commands.CommandsClient
import com.zaltevo.engage.core.domain.model.Command
import com.zaltevo.engage.core.domain.model.CommandException

import java.net.SocketTimeoutException

internal class TokenRemoteSource(private val remote: CommandsClient) {

    @Throws(CommandException::class)
    fun load(pushToken: String, apiKey: String): List<Command> {
        return try {
            remote.fetch(pushToken, apiKey)
        } catch (ex: SocketTimeoutException) {
            throw CommandException.ContentDownloadTimeoutException(ex.message)
        } catch (ex: Throwable) {
            throw CommandException.EmptyResponseException(ex.message)
        }
    }
}
