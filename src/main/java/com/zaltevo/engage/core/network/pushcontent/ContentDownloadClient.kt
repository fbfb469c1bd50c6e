package com.zaltevo.engage.core.network.pushcontent

import android.content.Context
import android.os.Build
import com.zaltevo.engage.core.EngageApp
import com.zaltevo.engage.core.domain.model.EngageException
import com.zaltevo.engage.core.network.NetworkServiceFactory
import com.zaltevo.engage.core.util.log.L

/**
 * Downloads a pushed content bundle and tells the server how it went (moved out of the merged
 * androidx.lifecycle.a0).
 */
class ContentDownloadClient(private val pushDTO: PushContentDTO) {
    /**
     * Returns the body, or null when a successful response has no body, and throws ServerError
     * otherwise.
     */
    fun download(contentUrl: String?, jwt: String?, dpi: Int): String? {
        val response = pushDTO.downloadContent(
            contentUrl ?: "",
            jwt?.let { NetworkServiceFactory.buildAuthHeader(it) },
            dpi.toString(),
            Build.VERSION.RELEASE,
            EngageApp.getSdkVersion(),
        ).execute()
        return if (response.isSuccessful) {
            L.i("Content downloaded")
            response.body()?.string()
        } else {
            L.e("(${response.code()}) Content could not be downloaded.\n ${response.errorBody()?.string()}")
            val errorMessage = response.message()
            L.e(errorMessage)
            // The error carries the response code, so callers can branch on it.
            throw EngageException.ServerError(errorMessage, response.code())
        }
    }

    /** Throws ServerError when the server does not accept the status. */
    fun notifyDownloaded(context: Context, doneUrl: String?, jwt: String?, responseCode: String) {
        val response = pushDTO.notifyDownloadedContent(
            doneUrl ?: "",
            NetworkServiceFactory.buildAuthHeader(jwt),
            DownloadedContentPayload(responseCode),
        ).execute()
        if (response.isSuccessful) {
            L.i("Server is notified of download status: $responseCode")
        } else {
            L.e("(${response.code()}) Server could not be notified of download status.\n ${response.errorBody()?.string()}")
            val errorMessage = response.message()
            L.e(errorMessage)
            throw EngageException.ServerError(errorMessage, response.code())
        }
    }
}
