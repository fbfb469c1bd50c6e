/*
 * Wraps ContentDownloadClient's download and done-notification calls so that callers only see
 * CommandException subtypes. Both methods use the same mapping: a socket timeout becomes
 * ContentDownloadTimeoutException, a CommandFetchException is rethrown unchanged, and any other
 * Throwable becomes EmptyResponseException carrying the original message, which may be null.
 */
package com.zaltevo.engage.core.repo.source

import android.content.Context

import com.zaltevo.engage.core.network.pushcontent.ContentDownloadClient

import com.zaltevo.engage.core.domain.model.CommandException
import com.zaltevo.engage.core.util.log.L

import java.net.SocketTimeoutException

internal class ChangeNumberSource(private val downloadClient: ContentDownloadClient) {

    @Throws(CommandException::class)
    fun downloadContent(contentUrl: String?, jwt: String?, dpi: Int): String {
        // A null download result is turned into an exception, so a successful return is always a
        // non-null string.
        return try {
            downloadClient.download(contentUrl, jwt, dpi)
                ?: throw CommandException.EmptyResponseException("Null response")
        } catch (ex: SocketTimeoutException) {
            throw CommandException.ContentDownloadTimeoutException(ex.message)
        } catch (ex: CommandException.CommandFetchException) {
            // This catch must stay after the SocketTimeoutException catch and before the Throwable
            // catch, or fetch errors would be wrapped and lose their type.
            throw ex
        } catch (ex: Throwable) {
            throw CommandException.EmptyResponseException(ex.message)
        }
    }

    @Throws(CommandException::class)
    fun sendResponse(context: Context, doneUrl: String?, jwt: String?, responseCode: String) {
        try {
            // Success is reported only by returning without an exception, because the client's
            // result is not read.
            downloadClient.notifyDownloaded(context, doneUrl, jwt, responseCode)
        } catch (ex: SocketTimeoutException) {
            throw CommandException.ContentDownloadTimeoutException(ex.message)
        } catch (ex: CommandException.CommandFetchException) {
            throw ex
        } catch (ex: Throwable) {
            // Unlike downloadContent, this path logs the failure before wrapping it.
            L.e(ex)
            ex.printStackTrace()
            throw CommandException.EmptyResponseException(ex.message)
        }
    }
}
