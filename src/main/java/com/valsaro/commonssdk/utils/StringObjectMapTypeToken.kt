package com.valsaro.commonssdk.utils

import com.google.gson.reflect.TypeToken

/**
 * Utility type to use in a Gson deserialization, to avoid Type erasure
 */
class StringObjectMapTypeToken : TypeToken<LinkedHashMap<String, Any>>()
