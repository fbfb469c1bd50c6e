package com.zaltevo.engage.core.repo.source

import com.appdynamics.eumagent.runtime.private_.b2
import com.zaltevo.engage.core.domain.model.CommandException

import java.net.SocketTimeoutException

internal class TokenRemoteSource(private val remote: b2) {

    @Throws(CommandException::class)
    fun load(messageToken: String, deviceId: String): List<*> {
        // A socket timeout becomes ContentDownloadTimeoutException. Every other failure, including
        // a CommandException, is rewrapped as EmptyResponseException.
        return try {
            remote.b(messageToken, deviceId)
        } catch (ex: SocketTimeoutException) {
            throw CommandException.ContentDownloadTimeoutException(ex.message)
        } catch (ex: Throwable) {
            throw CommandException.EmptyResponseException(ex.message)
        }
    }
}
