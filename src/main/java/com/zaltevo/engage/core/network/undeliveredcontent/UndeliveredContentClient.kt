package com.zaltevo.engage.core.network.undeliveredcontent

import com.zaltevo.engage.core.domain.model.CommandException
import com.zaltevo.engage.core.network.NetworkServiceFactory
import org.json.JSONArray
import java.net.SocketTimeoutException

/**
 * Fetches the content pushes the device missed, each as the data map of its push (moved out of
 * the merged com.google.firebase.platforminfo.c).
 */
internal class UndeliveredContentClient(private val dto: UndeliveredContentDTO) {
    fun fetch(pushToken: String?, apiKey: String): List<Map<String, String>> {
        // A socket timeout maps to ContentDownloadTimeoutException; any other failure, including
        // malformed JSON or a missing "data" object, becomes EmptyResponseException.
        return try {
            val response = dto.getUndeliveredContents(pushToken ?: "", NetworkServiceFactory.buildAuthHeader(apiKey)).execute()
            if (!response.isSuccessful) {
                throw CommandException.CommandFetchException(response.message(), response.code())
            }
            val list = JSONArray(response.body()?.string() ?: "[]")
            (0 until list.length()).map { i ->
                val map: MutableMap<String, String> = LinkedHashMap()
                // getString turns non-string values such as numbers into text.
                val json = list.getJSONObject(i).getJSONObject("data")
                json.keys().forEach { key ->
                    map[key] = json.getString(key)
                }
                map
            }
        } catch (e: SocketTimeoutException) {
            throw CommandException.ContentDownloadTimeoutException(e.message)
        } catch (e: Throwable) {
            throw CommandException.EmptyResponseException(e.message)
        }
    }
}
