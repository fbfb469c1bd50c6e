/*
 * Adds a builder on Json.Default that returns a new, lenient Json instance that ignores unknown
 * keys, coerces invalid values and leaves out null fields.
 */
package com.valsaro.datsdk.networkauthentication

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json

@OptIn(ExperimentalSerializationApi::class)
fun Json.Default.buildJson(): Json = Json {
    prettyPrint = true
    isLenient = true
    ignoreUnknownKeys = true
    coerceInputValues = true
    encodeDefaults = true
    explicitNulls = false
    allowStructuredMapKeys = true
    allowSpecialFloatingPointValues = true
}
