/*
 * Exception carrying only a message, retained through code shrinking by @Keep.
 */
package com.zaltevo.engage.core.util.exception

import androidx.annotation.Keep

@Keep
class EngageIllegalOperationException(message: String) : Exception(message)
