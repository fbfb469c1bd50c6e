/*
 * Base class for tasks that record one network call as a session action in the caller's opData
 * map. initRemAction stamps the start time, route and provider on a single NetworkSessionAction
 * held by the task. updateRemAction stamps the end time and status, then appends that same object
 * to the "sessionActions" list, so init must come first. For non-2xx codes, the request JSON is
 * copied with sensitive string values masked before updateFailedResponse receives it.
 */
package com.valsaro.remreporting

import androidx.annotation.Keep
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.valsaro.commonssdk.DeviceInfo
import com.valsaro.commonssdk.Task
import com.valsaro.commonssdk.ntp.NetworkTime

@Keep
abstract class RemTask : Task(){

    companion object{
        @Keep
        fun getSessionActions(opData: HashMap<String, Any>) : MutableList<SessionActionData> {
            // The first call stores a new empty list in opData, so later calls on the same map
            // share and extend one list.
            var sessionActions = opData["sessionActions"] as MutableList<SessionActionData>?
            if (sessionActions == null) {
                sessionActions = ArrayList()
                opData.put("sessionActions", sessionActions)
            }
            return sessionActions
        }
    }

    //saving sessions

    private val networkSessionActionData = NetworkSessionAction()

    private fun sanitizeJson(jsonElement: JsonElement) : JsonElement{
        return when (jsonElement) {
            is JsonObject -> {
                sanitizeJsonObject(jsonElement)
            }
            is JsonArray -> {
                sanitizeJsonArray(jsonElement)
            }
            else -> {
                jsonElement
            }
        }
    }

    private fun sanitizeJsonArray(jsonArray: JsonArray) : JsonArray{
        val sanitizedArray = JsonArray()

        for (jsonElement in jsonArray) {
            when (jsonElement) {
                is JsonArray -> {
                    sanitizedArray.add(sanitizeJsonArray(jsonElement))
                }
                is JsonObject -> {
                    sanitizedArray.add(sanitizeJsonObject(jsonElement))
                }
                else -> {
                    sanitizedArray.add(jsonElement)
                }
            }
        }
        return sanitizedArray
    }

    /**
     * Builds a new object instead of editing the input. Nested objects and arrays are sanitized
     * recursively, so sensitive keys are masked at any depth. A sensitive key holding a string
     * becomes "*****"; one holding a number or boolean is left out entirely. For example, with
     * password listed, {"password":"x","id":3} becomes {"password":"*****","id":3}.
     */
    private fun sanitizeJsonObject(jsonReqBody: JsonObject) : JsonObject{
        val jsonPayload = JsonObject()
        jsonReqBody.keySet().forEach { key ->
            when (val value = jsonReqBody[key]) {
                is JsonObject -> {
                    jsonPayload.add(key, sanitizeJsonObject(value))
                }
                is JsonArray -> {
                    jsonPayload.add(key, sanitizeJsonArray(value))
                }
                else -> {

                    if (DeviceInfo.sensitiveKeys.contains(key) && value is JsonPrimitive) {
                        if (value.isString) {
                            jsonPayload.remove(key).also {
                                jsonPayload.addProperty(key, "*****")
                            }
                        }
                    } else {
                        jsonPayload.add(key, value)
                    }
                }
            }
        }

        return jsonPayload
    }

    fun initRemAction (url: String, apiProvider: String){
        networkSessionActionData.apply {
            apiStartTime = NetworkTime.getInstance().getFormattedTimeStamp()
            apiRoute = url
            this.apiProvider = apiProvider
        }
    }

    /**
     * Each call adds the task's single NetworkSessionAction again, so two calls put the same
     * object in the list twice, and it carries the latest values.
     */
    fun updateRemAction(opData: HashMap<String, Any>, responseCode: Int, responseBody: String, request: JsonObject){
        networkSessionActionData.apply {
            apiEndTime = NetworkTime.getInstance().getFormattedTimeStamp()
            apiHttpStatus = responseCode.toString()
            // For example, 404 or 500 gets its body and masked request recorded, while 204 records
            // only the status.
            if (responseCode !in 200..299) {
                val sanitizedRequest = sanitizeJson(request)
                updateFailedResponse(responseBody, sanitizedRequest)
            }
        }

        getSessionActions(opData).add(networkSessionActionData)
    }

    /**
     * These actions are appended as given, without any masking.
     */
    fun addSessionActions(sessionActions: List<SessionActionData>, opData:HashMap<String,Any> ){
        getSessionActions(opData).addAll(sessionActions)
    }
}
