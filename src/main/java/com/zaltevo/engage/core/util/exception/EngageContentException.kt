/*
 * Exception with a message and, optionally, the JSONException that caused it.
 */
package com.zaltevo.engage.core.util.exception

import androidx.annotation.Keep

import org.json.JSONException

@Keep
class EngageContentException : Exception {
    constructor(message: String) : super(message)
    constructor(message: String, jse: JSONException) : super(message, jse)
}
