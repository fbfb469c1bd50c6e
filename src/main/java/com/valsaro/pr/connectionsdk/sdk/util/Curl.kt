/*
 * Renders an HttpURLConnection's method, request headers, optional body and URL as a curl -v
 * command, with each part on its own backslash-continued line.
 */
package com.valsaro.pr.connectionsdk.sdk.util

import java.net.HttpURLConnection

internal object Curl {

    fun toCurlRequest(httpURLConnection: HttpURLConnection, body: String?): String{

        val bytes = body?.toByteArray()
        val sb = StringBuilder(CURL_PREFIX)
        sb.append(X)
        sb.append(httpURLConnection.requestMethod)
        sb.append(" \\\n")
        sb.append("  ")


        // requestProperties throws IllegalStateException once the connection is open, so this must
        // run before connecting.
        val header: Map<String, MutableList<String>> = httpURLConnection.requestProperties
        for (key: String? in header.keys) {
            val values = header[key]
            // Each header becomes -H "Key: v1 v2", with all of its values joined by spaces.
            sb.append(H).append('"').append(key).append(':')
            for (value: String in values!!) {
                sb.append(' ').append(value)
            }
            sb.append('"').append(" \\\n")
            sb.append("  ")
        }
        // A null body adds no -d line.
        if(bytes != null){
            sb.append(D).append("'").append(String(bytes)).append("'").append(" \\\n")
            sb.append("  ")
        }
        sb.append("\"").append(httpURLConnection.url).append("\"")
        return sb.toString()
    }

    private const val CURL_PREFIX = "curl -v "
    private const val X = "-X "
    private const val H = "-H "
    private const val D = "-d "

}
