/*
 * Builds ordered JSON key templates and a few conversion helpers for request and response
 * handling. Each map builder asks a matching lookup function for the Gson @SerializedName value of
 * a named field on one model class. It then inserts that wire name with an empty value into a
 * LinkedHashMap, so the keys keep the listed order. The lookups use reflection, so the property
 * names passed as strings must match declared fields exactly. The remaining helpers read request
 * bodies, assets and classpath resources as text, deserialize JSON with Gson, and turn org.json
 * trees into plain Kotlin collections.
 */
package com.valsaro.visualvoicemail.api

import android.content.res.AssetManager
import com.google.gson.annotations.SerializedName
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valsaro.visualvoicemail.api.model.MSISDNMessageObject
import com.valsaro.visualvoicemail.api.model.ManagePushTokenRequest
import com.valsaro.visualvoicemail.api.model.ManageServiceProvision
import com.valsaro.visualvoicemail.api.model.ManageServiceServiceInstance
import com.valsaro.visualvoicemail.api.model.ThreegppAuth
import com.valsaro.visualvoicemail.api.model.ThreegppAuthAkaChallengeResponse
import com.valsaro.visualvoicemail.api.model.ThreegppAuthAkaImsi
import com.valsaro.visualvoicemail.api.model.ThreegppAuthIP
import okhttp3.RequestBody
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject

/**
 * Copies the whole body into an in-memory okio Buffer and decodes it as UTF-8, so the full payload
 * is held in memory at once.
 */
fun RequestBody.bodyToString(): String = Buffer().let { buffer ->
    writeTo(buffer)
    buffer.readUtf8()
}

/**
 * Keys are wire names and every value starts empty for callers to overwrite; LinkedHashMap makes
 * iteration follow method, messageId, deviceId.
 */
fun getMSISDNMessageObjectMap(): MutableMap<String, String> =
    LinkedHashMap<String, String>().apply {
        this[getSerializedMSISDNObjectName("method")] = ""
        this[getSerializedMSISDNObjectName("messageId")] = ""
        this[getSerializedMSISDNObjectName("deviceId")] = ""
    }

/**
 * If two listed fields shared one serialized name, the later put would replace the earlier key and
 * the map would hold fewer than eight entries.
 */
fun getManagePushTokenMap(): MutableMap<String, String> =
    LinkedHashMap<String, String>().apply {
        this[getSerializedManagePushTokenName("serviceName")] = ""
        this[getSerializedManagePushTokenName("method")] = ""
        this[getSerializedManagePushTokenName("messageId")] = ""
        this[getSerializedManagePushTokenName("clientId")] = ""
        this[getSerializedManagePushTokenName("msisdn")] = ""
        this[getSerializedManagePushTokenName("operation")] = ""
        this[getSerializedManagePushTokenName("deviceId")] = ""
        this[getSerializedManagePushTokenName("pushToken")] = ""
    }

fun getManageServiceInstanceMap(): MutableMap<String, String> =
    LinkedHashMap<String, String>().apply {
        this[getSerializedManageServiceInstanceName("method")] = ""
        this[getSerializedManageServiceInstanceName("messageId")] = ""
        this[getSerializedManageServiceInstanceName("serviceItem")] = ""
        this[getSerializedManageServiceInstanceName("serviceInstance")] = ""
        this[getSerializedManageServiceInstanceName("operation")] = ""
        this[getSerializedManageServiceInstanceName("deviceId")] = ""
    }

fun getManageServiceProvisionMap(): MutableMap<String, String> =
    LinkedHashMap<String, String>().apply {
        this[getSerializedManageServiceProvisionName("method")] = ""
        this[getSerializedManageServiceProvisionName("messageId")] = ""
        this[getSerializedManageServiceProvisionName("serviceItem")] = ""
        this[getSerializedManageServiceProvisionName("operation")] = ""
        this[getSerializedManageServiceProvisionName("deviceId")] = ""
    }

fun getSerializedMSISDNObjectName(variableName: String): String {
    val msisdnObjectFields = MSISDNMessageObject::class.java
    val annotation = msisdnObjectFields.getDeclaredField(variableName).getAnnotation(SerializedName::class.java)
    return annotation?.value.toString()
}

fun getSerializedManagePushTokenName(variableName: String): String {
    val msisdnObjectFields = ManagePushTokenRequest::class.java
    val annotation = msisdnObjectFields.getDeclaredField(variableName).getAnnotation(SerializedName::class.java)
    return annotation?.value.toString()
}

fun getSerializedManageServiceInstanceName(variableName: String): String {
    val msisdnObjectFields = ManageServiceServiceInstance::class.java
    val annotation = msisdnObjectFields.getDeclaredField(variableName).getAnnotation(SerializedName::class.java)
    return annotation?.value.toString()
}

fun getSerializedManageServiceProvisionName(variableName: String): String {
    val serializedManageServiceProvisionFields = ManageServiceProvision::class.java
    val annotation = serializedManageServiceProvisionFields.getDeclaredField(variableName).getAnnotation(SerializedName::class.java)
    return annotation?.value.toString()
}

fun getSerializedNameAuth(variableName: String): String {
    val akaObjectFields = ThreegppAuth::class.java
    val annotation = akaObjectFields.getDeclaredField(variableName).getAnnotation(SerializedName::class.java)
    return annotation?.value.toString()
}

fun getSerializedNameAuthImsi(variableName: String): String {
    val akaImsiObjectFields = ThreegppAuthAkaImsi::class.java
    val annotation = akaImsiObjectFields.getDeclaredField(variableName).getAnnotation(SerializedName::class.java)
    return annotation?.value.toString()
}

fun getSerializedNameIP(variableName: String): String {
    val akaImsiObjectFields = ThreegppAuthIP::class.java
    val annotation = akaImsiObjectFields.getDeclaredField(variableName).getAnnotation(SerializedName::class.java)
    return annotation?.value.toString()
}

fun getSerializedNameThreeGppAuthChallenge(variableName: String): String {
    val threeGppAuthAkaChallengeResponse = ThreegppAuthAkaChallengeResponse::class.java
    val annotation = threeGppAuthAkaChallengeResponse.getDeclaredField(variableName).getAnnotation(SerializedName::class.java)
    return annotation?.value.toString()
}

/**
 * Seven keys resolved through ThreegppAuth, ordered from osType first to deviceId last.
 */
fun getThreeGppAuthSerializedMap(): MutableMap<String, String> =
    LinkedHashMap<String, String>().apply {
        this[getSerializedNameAuth("osType")] = ""
        this[getSerializedNameAuth("method")] = ""
        this[getSerializedNameAuth("deviceType")] = ""
        this[getSerializedNameAuth("messageId")] = ""
        this[getSerializedNameAuth("akaToken")] = ""
        this[getSerializedNameAuth("imsiEap")] = ""
        this[getSerializedNameAuth("deviceId")] = ""
    }

/**
 * Built from ThreegppAuthAkaChallengeResponse, with akaChallengeRsp in third place and no akaToken
 * entry, unlike the plain auth template.
 */
fun getThreegppAuthAkaChallengeMap(): MutableMap<String, String> =
    LinkedHashMap<String, String>().apply {
        this[getSerializedNameThreeGppAuthChallenge("osType")] = ""
        this[getSerializedNameThreeGppAuthChallenge("method")] = ""
        this[getSerializedNameThreeGppAuthChallenge("akaChallengeRsp")] = ""
        this[getSerializedNameThreeGppAuthChallenge("deviceType")] = ""
        this[getSerializedNameThreeGppAuthChallenge("messageId")] = ""
        this[getSerializedNameThreeGppAuthChallenge("imsiEap")] = ""
        this[getSerializedNameThreeGppAuthChallenge("deviceId")] = ""
    }

fun getThreegppAuthAkaImsiMap(): MutableMap<String, String> =
    LinkedHashMap<String, String>().apply {
        this[getSerializedNameAuthImsi("osType")] = ""
        this[getSerializedNameAuthImsi("method")] = ""
        this[getSerializedNameAuthImsi("deviceType")] = ""
        this[getSerializedNameAuthImsi("messageId")] = ""
        this[getSerializedNameAuthImsi("imsiEap")] = ""
        this[getSerializedNameAuthImsi("deviceId")] = ""
    }

/**
 * The anonymous TypeToken subclass records the full reified type, so generic targets such as
 * List<Foo> get Foo elements rather than Gson's default map objects. A new Gson instance is
 * created on every call.
 */
inline fun <reified T> String.fromJson(): T = Gson().fromJson(this, object : TypeToken<T>() {}.type)

/**
 * getResource returns null for a missing file, and passing that null to readText fails with a
 * NullPointerException. Found files are decoded as UTF-8.
 */
fun ClassLoader.readResourceFile(fileName: String): String = getResource(fileName).readText()

/**
 * Five keys resolved through ThreegppAuthIP, covering only the fields the auth templates above all
 * share.
 */
fun threeGppAuthIpSerializedMap(): MutableMap<String, String> =
    LinkedHashMap<String, String>().apply {
        this[getSerializedNameIP("osType")] = ""
        this[getSerializedNameIP("method")] = ""
        this[getSerializedNameIP("deviceType")] = ""
        this[getSerializedNameIP("messageId")] = ""
        this[getSerializedNameIP("deviceId")] = ""
    }

/**
 * Recurses through nested arrays and objects, so the result holds only Lists, Maps and leaf
 * values. Strings, numbers, booleans and JSONObject.NULL are returned unchanged. For example, [1,
 * {"a": [2]}] becomes listOf(1, mapOf("a" to listOf(2))).
 */
fun JSONArray.toList(): List<Any> = (0 until length()).map { i ->
    when (val value = get(i)) {
        is JSONArray -> value.toList()
        is JSONObject -> value.toMap()
        else -> value
    }
}

/**
 * Convert JSONObject to Map
 */
fun JSONObject.toMap(): Map<String, Any> = keys().asSequence().associateWith { key ->
    when (val value = get(key)) {
        is JSONArray -> value.toList()
        is JSONObject -> value.toMap()
        else -> value
    }
}

/**
 * use closes the reader and the asset stream even if reading throws. The text is decoded as UTF-8,
 * and open throws an IOException for a missing asset.
 */
fun AssetManager.readAssetsFile(fileName: String): String = open(fileName)
    .bufferedReader()
    .use { it.readText() }
