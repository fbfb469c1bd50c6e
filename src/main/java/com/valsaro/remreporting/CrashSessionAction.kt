/*
 * Builds a crash event from a caught exception, capturing its message, class name, a Base64 stack
 * trace and two network time stamps. The init block then fills the inherited messages and a
 * failure reason that names the API path and the first com.valsaro frame. Equality uses only the
 * exception, and toString gives pretty JSON.
 */
package com.valsaro.remreporting

import android.net.Uri
import android.util.Base64
import android.util.Log

import androidx.annotation.Keep

import com.valsaro.commonssdk.ntp.NetworkTime
import com.valsaro.commonssdk.utils.JsonUtils
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import com.valsaro.exceptionhandlersdk.utils.AsdkLog

import java.net.MalformedURLException
import java.net.URL
import java.nio.charset.StandardCharsets

@Keep
data class CrashSessionAction(
    @Transient
    val exception : Exception
) : SessionActionData(
    "tmoid_android_crash",
    NetworkTime.getInstance().getFormattedTimeStamp(),
) {
    val crashReason = exception.message.toString()
    val crashName = exception::class.simpleName.toString()
    val apiEndTime = NetworkTime.getInstance("time.google.com").getFormattedTimeStamp()
    var crashCallStackTrace : String = Base64.encodeToString(
        Log.getStackTraceString(exception).toByteArray(StandardCharsets.UTF_8),
        Base64.NO_WRAP
    )
    /**
     * This must stay above init because initializers run in source order; placed below, its null
     * would overwrite the code set there.
     */
    var apiErrorCode : String ?= null

    init {
        var originClass: StackTraceElement? = null
        // An ASDKException's code serves as both the error code and the system message; other
        // exceptions use their class simple name.
        if(exception is ASDKException){
            apiErrorCode = exception.code
            systemMessage = exception.code
            userMessage = exception.message
        }else{
            systemMessage = exception.javaClass.simpleName
            userMessage = if(!exception.message.isNullOrEmpty()) exception.message else ""
        }

        // The first frame from a com.valsaro class marks the origin; with none, the reason ends
        // "At: null".
        for(frame in exception.stackTrace){
            if(frame.toString().contains("com.valsaro")){ // filter the stacktrace class for Asdk package
                originClass = frame
                break
            }
        }

        failureReason = when (val route = apiRoute) {
            null -> ""
            else -> "${getUriFromURL(route)} API returned: "
        } + "$userMessage. At: $originClass"
    }

    /**
     * Returns the decoded route's text after its authority, or the whole decoded text if it won't
     * parse as a URL.
     */
    private fun getUriFromURL(url : String) : String{
        val decodedUrl : String
        try {
            decodedUrl = Uri.decode(url)
        } catch (e: MalformedURLException) {
            AsdkLog.e(e,"while trying to create URL object for %s",url)
            return url
        }
        val parsedUrl : URL
        try {
            parsedUrl = URL(decodedUrl)
        } catch (e: MalformedURLException) {
            AsdkLog.e(e,"while trying to create URL object for %s", decodedUrl)
            return decodedUrl
        }
        val uriAuthority = parsedUrl.authority

        return 	decodedUrl.substring(decodedUrl.indexOf(uriAuthority)+uriAuthority.length)
    }

    /**
     * Actions built from the same exception are equal whatever their time stamps.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CrashSessionAction) return false

        if (exception != other.exception) return false

        return true
    }

    override fun hashCode(): Int {
        return exception.hashCode()
    }

    override fun toString() : String{
        return JsonUtils.prettyGson.toJson(this)
    }
}
