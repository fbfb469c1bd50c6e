package com.valsaro.commonssdk.sessionaction

import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import android.util.Log

import androidx.annotation.Keep

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.valsaro.commonssdk.DeviceInfo
import com.valsaro.exceptionhandlersdk.exception.ASDKException
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode
import com.valsaro.exceptionhandlersdk.sdk.ExceptionHandler
import com.valsaro.exceptionhandlersdk.utils.AsdkLog

import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import org.json.JSONException
import org.json.JSONObject

@Keep
class SessionAction() : Parcelable {

    /**
     * The Remaining JSON object.
     */
    private val remObject = JSONObject()

    /**
     * Instantiates a new Session action.
     *
     * @param builder the builder
     */
    private constructor(builder: Builder) : this() {
        try {
            // Put extra actions
            for (key in builder.extraActions.keys) {
                // An apiResponseBody string becomes a nested object when it parses as a JSON
                // object. Anything else, such as an array or plain text, stays a string.
                if (key == "apiResponseBody" && builder.extraActions[key] is String) {

                    try {
                        remObject.put(key, JSONObject(builder.extraActions[key].toString()))
                    } catch (je: JSONException) {
                        remObject.put(key, builder.extraActions[key])
                    }

                } else {
                    remObject.put(key, builder.extraActions[key])
                }
            }
        } catch (je: JSONException) {
            // Keys copied before the failure stay in remObject, so the action is built partially
            // instead of failing.
            AsdkLog.e(je, "Failed to create new SessionAction")
            ExceptionHandler.instance.report(je, "Failed to create new SessionAction")
        }

    }

    private fun toPrettyFormat(jsonString: String): String {
        val json = JsonParser.parseString(jsonString).asJsonObject
        return GsonBuilder().setPrettyPrinting().create().toJson(json)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Gets extra action string.
     *
     * @param key the action key
     * @return the extra action string
     */
    fun getExtraActionString(key: String?): String {
        // Returns an empty string when the key is absent. A nested object comes back as its JSON
        // text.
        return remObject.optString(key)
    }

    /**
     * Exposes the live object, so changes made through it show in later reads.
     */
    val remJSONObject: JSONObject
        get() = remObject

    fun getRemStringObject(): String {
        return toPrettyFormat(remObject.toString())
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only this marker int crosses a parcel and the fields are not written. createFromParcel
        // must read exactly what is written here.
        out.writeInt(1)
    }

    /**
     * The type Session action creator.
     */
    class SessionActionCreator : Parcelable.Creator<SessionAction> {
        override fun createFromParcel(parcel: Parcel): SessionAction {
            parcel.readInt()
            return SessionAction()
        }

        override fun newArray(size: Int): Array<SessionAction?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The type Builder.
     */
    @Keep
    class Builder {

        /**
         * The Extra actions.
         */
        var extraActions: MutableMap<String, Any> = mutableMapOf()

        private fun getTimeStamp(time: Long): String {
            // Formats in UTC with a literal Z and US digits, so 1000 ms gives
            // "1970-01-01T00:00:01.000Z". A formatter per call avoids sharing SimpleDateFormat,
            // which is not thread-safe.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            AsdkLog.v("Formatted time to: ${sdf.format(time)}")
            return sdf.format(time)
        }

        /**
         * Replaces each sensitive top-level key that is present with "*****". It edits the
         * caller's object in place and does not search nested objects.
         */
        private fun maskSecureInfo(jsonObject: JSONObject) {
            for (key in DeviceInfo.sensitiveKeys) {
                if (jsonObject.has(key)) {
                    jsonObject.put(key, "*****")
                }
            }
        }

        /**
         * Adds crash specific fields.
         *
         * @param throwable the exception thrown
         * @param endTime   of the event (may be null)
         * @return the builder
         */
        fun addCrashAction(throwable: Throwable?, endTime: Long?): Builder {
            // A null throwable adds nothing. Fields already set under these names are overwritten.
            if (throwable == null) {
                return this
            }

            // UTF-8 Base64 with no line breaks, so the trace fits in one JSON string value.
            val callstackTrace = Base64.encodeToString(Log.getStackTraceString(throwable).toByteArray(StandardCharsets.UTF_8), Base64.NO_WRAP)

            if (throwable is ASDKException) {
                extraActions.put("apiErrorCode", throwable.code)
            }

            extraActions.put("actionName", "tmoid_android_crash")
            if (throwable.message != null) {
                extraActions.put("crashReason", throwable.message!!)
            }
            extraActions.put("crashName", throwable.javaClass.simpleName)
            extraActions.put("crashCallStackTrace", callstackTrace)
            addTimestamp("apiEndTime", endTime)
            return this
        }

        /**
         * Adds the action.
         *
         * @param actions the action pair(s)
         * @return the builder
         */
        fun addExtraAction(vararg actions: Pair<String, String>): Builder {
            // A later pair with the same key wins. A nested object built by the inner-action
            // methods is replaced by the string.
            for (ap in actions) {
                extraActions.put(ap.first, ap.second)
            }
            return this
        }

        /**
         * Adds the action.
         *
         * @param actionName       to add the Inner action to
         * @param innerActionName  to add to the action
         * @param innerActionValue to add (be added)
         * @return the builder
         */
        fun addExtraActionWithInnerAction(actionName: String, innerActionName: String, innerActionValue: String?): Builder {
            // Null or empty values are ignored, so no empty nested object is created.
            if (innerActionValue == null || innerActionValue.isEmpty()) {
                return this
            }

            // An existing nested object is extended in place. If actionName already holds a
            // non-object value, the call changes nothing.
            if (extraActions.containsKey(actionName) && extraActions[actionName] is JSONObject) {
                val innerActions = extraActions[actionName] as JSONObject
                try {
                    innerActions.put(innerActionName, innerActionValue)
                } catch (e: JSONException) {
                    throw ExceptionHandler.instance.createException(ExceptionCode.PARSE, ExceptionHandler.instance.describe(e))
                }

                extraActions.put(actionName, innerActions)
            } else if (!extraActions.containsKey(actionName)) {
                val innerActions = JSONObject()
                try {
                    innerActions.put(innerActionName, innerActionValue)
                } catch (e: JSONException) {
                    throw ExceptionHandler.instance.createException(ExceptionCode.PARSE, ExceptionHandler.instance.describe(e))
                }

                extraActions.put(actionName, innerActions)
            }

            return this
        }

        /**
         * Adds the action.
         *
         * @param actionName           to add the Inner action to
         * @param innerActionName      to add to the action
         * @param innerActionJsonValue to add (be added)
         * @return the builder
         */
        fun addExtraActionWithJsonInnerAction(actionName: String, innerActionName: String, innerActionJsonValue: JSONObject?): Builder {
            if (innerActionJsonValue == null) {
                return this
            }

            // Mask sensitive information
            if (actionName == "apiRequest") {
                // The passed JSONObject stays masked after this call.
                maskSecureInfo(innerActionJsonValue)
            }

            // Same merge rules as addExtraActionWithInnerAction.
            if (extraActions.containsKey(actionName) && extraActions[actionName] is JSONObject) {
                val innerActions = extraActions[actionName] as JSONObject
                try {
                    innerActions.put(innerActionName, innerActionJsonValue)
                } catch (e: JSONException) {
                    throw ExceptionHandler.instance.createJsonException(ExceptionCode.PARSE, ExceptionHandler.instance.describe(e))
                }

                extraActions.put(actionName, innerActions)
            } else if (!extraActions.containsKey(actionName)) {
                val innerActions = JSONObject()
                try {
                    innerActions.put(innerActionName, innerActionJsonValue)
                } catch (e: JSONException) {
                    throw ExceptionHandler.instance.createJsonException(ExceptionCode.PARSE, ExceptionHandler.instance.describe(e))
                }

                extraActions.put(actionName, innerActions)
            }

            return this
        }

        /**
         * Adds a timestamp.
         *
         * @param actionName to add the timestamp to
         * @param time       as long primitive
         * @return the builder
         */
        fun addTimestamp(actionName: String, time: Long?): Builder {
            // Null and zero both mean no time, so the epoch itself is never recorded.
            if (time == null || time == 0L) {
                return this
            }

            extraActions.put(actionName, getTimeStamp(time))
            return this
        }

        /**
         * Build session action.
         *
         * @return the session action
         */
        fun build(): SessionAction {
            // Each build copies the current entries into a new action. Keys added to the builder
            // afterwards do not appear in it.
            return SessionAction(this)
        }

        /**
         * Gets extra action value.
         *
         * @param actionName to retrieve
         * @return the extra action value, or null
         */
        fun getExtraActionValue(actionName: String): Any? {
            return extraActions[actionName]
        }

        /**
         * Checks if Action name exists in Action
         * @param key to check is registered
         * @return boolean is action contained
         */
        fun isAvailable(key: String): Boolean {
            return extraActions.containsKey(key)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SessionAction> = SessionActionCreator()
    }

}
