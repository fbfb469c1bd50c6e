/*
 * Converts between objects, Gson JsonObject trees and JSON strings through one shared Gson,
 * passing through a serialized string for each tree conversion.
 */
package com.valsaro.visualvoicemail.utils

import com.google.gson.Gson
import com.google.gson.JsonObject

object JsonUtil {
  private val gson = Gson()
  /**
   * Round-trips through a JSON string, so the mapping follows the shared Gson's field rules.
   */
  fun <T> getFromJsonObject(jsonObject: JsonObject, classOfT: Class<T>): T {
    val jsonStr =gson.toJson(jsonObject)
    return gson.fromJson(jsonStr, classOfT)
  }

  fun getJsonObject(any: Any): JsonObject {
    val jsonStr = gson.toJson(any)
    return gson.fromJson(jsonStr, JsonObject::class.java)
  }

  fun getJsonObjectArray(list: List<Any>): List<JsonObject> {
    val jsonObjectList: MutableList<JsonObject> = ArrayList()
    for (obj in list) {
      jsonObjectList.add(getJsonObject(obj))
    }
    return jsonObjectList
  }

  fun <T : Any?> getJsonObject(json: String, classOfT: Class<T>): T {
    return gson.fromJson(json, classOfT)
  }

  fun getGson(): Gson {
    return gson
  }
}
