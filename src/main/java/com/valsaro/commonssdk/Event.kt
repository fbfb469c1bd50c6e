package com.valsaro.commonssdk

import androidx.annotation.Keep

/**
 * Anything an operation or task sends on its channel: a status message or a result.
 */
@Keep
abstract class Event
