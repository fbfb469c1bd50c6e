package com.zaltevo.engage.core.repo.source

import android.content.Context

import com.zaltevo.engage.core.network.pushcontent.ContentDownloadClient

import com.zaltevo.engage.core.domain.model.CommandException
import com.zaltevo.engage.core.util.log.L

import java.net.SocketTimeoutException

internal class ChangeNumberSource(private val changeStore: ContentDownloadClient) {

    @Throws(CommandException::class)
    fun changeNumber(text: String?, number: String?, version: Int): String {
        return try {
            changeStore.download(text, number, version)
                ?: throw CommandException.EmptyResponseException("Null response")
        } catch (ex: SocketTimeoutException) {
            throw CommandException.ContentDownloadTimeoutException(ex.message)
        } catch (ex: CommandException.CommandFetchException) {
            throw ex
        } catch (ex: Throwable) {
            throw CommandException.EmptyResponseException(ex.message)
        }
    }

    @Throws(CommandException::class)
    fun sendResponse(context: Context, text: String?, version: String?, responseCode: String) {
        try {
            changeStore.notifyDownloaded(context, text, version, responseCode)
        } catch (ex: SocketTimeoutException) {
            throw CommandException.ContentDownloadTimeoutException(ex.message)
        } catch (ex: CommandException.CommandFetchException) {
            throw ex
        } catch (ex: Throwable) {
            // Unlike changeNumber, this path logs the failure before wrapping it.
            L.e(ex)
            ex.printStackTrace()
            throw CommandException.EmptyResponseException(ex.message)
        }
    }
}
