/*
 * Groups stateless helpers for the connection SDK: reading the usn claim from a token's second
 * dot-separated segment, finding a non-loopback IPv4 or IPv6 address of the device, and parsing
 * bytes into a Gson JsonObject. The functions share no state.
 */
package com.valsaro.pr.connectionsdk.sdk.util

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valsaro.pr.eventcollector.utils.CsdkLog
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.nio.charset.StandardCharsets
import java.util.Enumeration
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal object ConnectionSdkUtils {

    @JvmStatic
    fun getUsnFromToken(token: String): String?{
        // Any failure, such as a token with no second segment, bad Base64 or a payload without
        // usn, yields null.
        return try {
            val parts = token.split(".")
            val payload = parts[1]

            // Maps the base64url characters '-' and '_' to standard Base64 so that Base64.DEFAULT
            // can decode the payload.
            val line = String(Base64.decode(payload.replace('-', '+').replace('_', '/'), Base64.DEFAULT), StandardCharsets.UTF_8)

            // Extra claims in the payload are skipped; only usn is read.
            val jsonConf = Json {
                ignoreUnknownKeys = true
            }

            jsonConf.decodeFromString<USNHolder>(line).usn

        } catch (e: Exception){
            null
        }

    }

    private const val IPV4 = "Ipv4"
    private const val IPV6 = "Ipv6"

    /**
     * ipAddress picks the family only by the exact strings IPV4 or IPV6, so any other value
     * returns null. The first matching non-loopback address across all interfaces wins.
     */
    @JvmStatic
    fun getIpv4AndIpv6(ipAddress: String): String?{
        try {
            val enumeration: Enumeration<*> = NetworkInterface.getNetworkInterfaces()
            while (enumeration.hasMoreElements()) {
                val enumIpAddr =
                    (enumeration.nextElement() as NetworkInterface).inetAddresses
                while (enumIpAddr.hasMoreElements()) {
                    val inetAddress = enumIpAddr.nextElement() as InetAddress
                    if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address && ipAddress == IPV4) {
                        return inetAddress.getHostAddress()
                    } else if (!inetAddress.isLoopbackAddress && inetAddress is Inet6Address && ipAddress == IPV6) {
                        return inetAddress.getHostAddress()
                    }
                }
            }
        } catch (ex: Exception) {
            CsdkLog.e("IP Address $ex")
        }
        return null
    }

    @JvmStatic
    fun parseJsonFromByteArray(buf: ByteArray): JsonObject {
        // With no charset given, the bytes are read in the platform default charset.
        val json = BufferedReader(InputStreamReader(ByteArrayInputStream(buf)))
        val gson = Gson()
        return gson.fromJson(gson.newJsonReader(json), JsonObject::class.java)
    }

    internal const val BEARER_PRE = "Bearer %s"
    internal const val X_AUTHORIZATION = "X-Authorization"
}
