/*
 * Holds one recorded session action; Gson skips the @Transient fields, status defaults to
 * "success", and prepareReport does nothing unless overridden.
 */
package com.valsaro.remreporting

import androidx.annotation.Keep

@Keep
abstract class SessionActionData (
    val actionName: String? = null,
    val actionStartTime : String? = null,
    @Transient open var apiRoute : String? = null,
    @Transient var systemMessage : String? = null,
    @Transient var userMessage: String? = null,
    @Transient var status: String = "success",
    @Transient var failureReason: String? = null

){
    open fun prepareReport(){}
}
