package com.valsaro.exceptionhandlersdk.exception

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.PrintWriter
import java.io.StringWriter

/**
 * This class defines the general exception that can be used by the SDK.
 *
 * @param code The error code, use {@link com.valsaro.exceptionhandlersdk.exception.ExceptionCode}
 * @param message The description as to why the error has occurred
 */
@Keep
open class ASDKException(
    val code: String,
    override var message: String?,
    @SerializedName("Cause")
    override val cause: Throwable?) : Exception() {

    // Initializes with ExceptionCode.TMO_UNKNOWN_ERROR, and an empty message when none is given
    constructor(message: String?) : this(ExceptionCode.TMO_UNKNOWN_ERROR.errorCode, message ?: "", null)

    // Falls back to ExceptionCode.TMO_UNKNOWN_ERROR and an empty message when none are given
    constructor(code: String?, message: String?) : this(
        code ?: ExceptionCode.TMO_UNKNOWN_ERROR.errorCode,
        message ?: "",
        null
    )

    // Initializes with ExceptionCode.TMO_UNKNOWN_ERROR
    constructor(message: String?, throwable: Throwable?) : this(
        ExceptionCode.TMO_UNKNOWN_ERROR.errorCode,
        message ?: "",
        throwable
    )

    // Initializes with ExceptionCode.TMO_UNKNOWN_ERROR
    constructor(throwable: Throwable?) : this(
        code = ExceptionCode.TMO_UNKNOWN_ERROR.errorCode,
        message = "ASDK detected unexpected error",
        cause = throwable
    )

    /**
     * Builds a three-line report of code, message and full stack trace. trimIndent strips the
     * shared leading indent, so each line starts at column zero.
     */
    fun getException(): String = """
           Error Code = $code 
           Error Description = $message
           Exception = ${getStacktrace(this)}
           """.trimIndent()

    /**
     * Captures what printStackTrace would print as a string instead of writing it to standard
     * error, including any "Caused by" section for the cause.
     */
    fun getStacktrace(throwable: Throwable): String = with(StringWriter()) {
        throwable.printStackTrace(PrintWriter(this)); toString()
    }
}
