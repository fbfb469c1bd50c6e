// Stand-in server support (stubs/): a JDK HttpServer bound to 127.0.0.1 on a free port, used by the
// local replacements of the app's back ends (VoicemailServer, MyAccountServer, LogIntakeServer).
// Whoever needs one (a test, the start) creates it, calls start(), points the app at baseUrl with
// the matching vvm.url.* system property, and stops it when done.
package stubs

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

abstract class LocalHttpServer(private val basePath: String) {

    private var server: HttpServer? = null

    /** The base URL the app's Retrofit client is given, ending with "/". */
    val baseUrl: String
        get() = "http://127.0.0.1:${server?.address?.port ?: error("not started")}$basePath"

    /** Starts on a free port, or on [port] to come back where a stopped server stood. */
    fun start(port: Int = 0): LocalHttpServer = apply {
        check(server == null) { "already started" }
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext(basePath) { exchange ->
                try {
                    val reply = try {
                        synchronized(this@LocalHttpServer) {
                            handle(Request(exchange, exchange.requestURI.rawPath.removePrefix(basePath)))
                        }
                    } catch (e: BadRequest) {
                        Reply(400, e.message)
                    }
                    reply.send(exchange)
                } finally {
                    exchange.close()
                }
            }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** Answers one request; path is relative to the base path (no leading "/"). */
    protected abstract fun handle(request: Request): Reply

    class Request(private val exchange: HttpExchange, val path: String) {
        val method: String = exchange.requestMethod
        // the app's SES client gzips request bodies (api/GzipInterceptor) without a Content-Encoding header
        val body: ByteArray = exchange.requestBody.readBytes().let { b ->
            if (b.size > 1 && b[0] == 0x1f.toByte() && b[1] == 0x8b.toByte()) java.util.zip.GZIPInputStream(b.inputStream()).readBytes() else b
        }
        val query: Map<String, String> = exchange.requestURI.rawQuery.orEmpty().split('&')
            .filter { it.isNotEmpty() }
            .associate { pair ->
                val name = pair.substringBefore('=')
                decode(name) to decode(pair.substringAfter('=', ""))
            }

        fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

        /** The token of an "Authorization: Bearer <token>" header, or null. */
        val bearer: String? get() = header("Authorization")?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")

        fun json(): JsonElement = try {
            JsonParser.parseString(String(body, Charsets.UTF_8))
        } catch (e: RuntimeException) {
            throw BadRequest("body is not JSON")
        }

        private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")
    }

    class Reply(val code: Int, val body: Any? = null, val contentType: String = "application/json") {
        fun send(exchange: HttpExchange) {
            val bytes = when (body) {
                null -> ByteArray(0)
                is ByteArray -> body
                is JsonElement -> gson.toJson(body).toByteArray()
                else -> body.toString().toByteArray()
            }
            exchange.responseHeaders.set("Content-Type", if (body is String) "text/plain" else contentType)
            // 204 and 304 carry no body; -1 tells the JDK server so.
            exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
        }
    }

    class BadRequest(message: String) : RuntimeException(message)

    companion object {
        val gson = Gson()

        /** The digits of an msisdn such as "tel:+12065550100", the form mailboxes are kept under. */
        fun digits(msisdn: String): String = msisdn.filter(Char::isDigit)
    }
}
