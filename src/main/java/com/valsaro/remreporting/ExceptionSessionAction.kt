/*
 * Builds a crash event from a caught exception and writes its messages and failure reason into the
 * given RemReport rather than into itself. The init block sets the messages, finds the first
 * com.valsaro stack frame and composes the reason from the API path and that frame. It then adds
 * the finished action to the report and logs it as JSON. Equality and hash use both the exception
 * and the report.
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
data class ExceptionSessionAction(
    @Transient
    val exception : Exception,
    @Transient
    val remReport: RemReport,
) : SessionActionData(
    "tmoid_android_crash",
    NetworkTime.getInstance().getFormattedTimeStamp()
) {
    val crashReason = exception.message.toString()
    val crashName = exception::class.simpleName.toString()
    val apiEndTime = NetworkTime.getInstance("time.google.com").getFormattedTimeStamp()
    var crashCallStackTrace : String = Base64.encodeToString(
        Log.getStackTraceString(exception).toByteArray(StandardCharsets.UTF_8),
        Base64.NO_WRAP
    )
    /**
     * This must stay above init: initializers run in source order, so a null default placed later
     * would overwrite the code set there.
     */
    var apiErrorCode : String ?= null

    init {
        var originClass: StackTraceElement? = null
        if(exception is ASDKException){
            apiErrorCode = exception.code
            remReport.systemMessage = exception.code
            remReport.userMessage = exception.message
        }else{
            remReport.systemMessage = exception.javaClass.simpleName
            remReport.userMessage = if(!exception.message.isNullOrEmpty()) exception.message else ""
        }

        // The first frame naming a com.valsaro class is taken as the origin; with none, it stays
        // null.
        for(frame in exception.stackTrace){
            if(frame.toString().contains("com.valsaro")){ // filter the stacktrace class for Asdk package
                originClass = frame
                break
            }
        }

        remReport.failureReason = when (val route = apiRoute) {
            null -> ""
            else -> "${getUriFromURL(route)} API returned: "
        } + "${remReport.userMessage}. At: $originClass"

        // Added only after failureReason is set, so the report receives a complete action.
        remReport.addAction(this)

        // toString serializes this via Gson, and the @Transient exception and remReport are left
        // out.
        AsdkLog.v("ExceptionSessionAction Added : $this")
    }

    fun getUriFromURL(apiRoute : String) : String{
        val decodedUrl : String
        try {
            decodedUrl = Uri.decode(apiRoute)
        } catch (e: MalformedURLException) {
            AsdkLog.e(e,"while trying to create URL object for %s",apiRoute)
            return apiRoute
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

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExceptionSessionAction) return false

        if (exception != other.exception) return false
        if (remReport != other.remReport) return false

        return true
    }

    override fun hashCode(): Int {
        var result = exception.hashCode()
        result = 31 * result + remReport.hashCode()
        return result
    }


    override fun toString() : String{
        return JsonUtils.prettyGson.toJson(this)
    }
}
