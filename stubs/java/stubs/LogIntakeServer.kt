// Stand-in for the app's log and metric collectors: Kafka logs (POST vmlogs, base ".../vm/logs/v3/",
// kafka/api) and metrics (POST to any path under ".../vm/metrics/v2/metrics/", metric/api). A plain
// intake: it keeps every JSON body the app posts, readable back through [received]. Both take a DAT
// bearer (the DAT SDK's JWT): a request without one, or with one past its "exp", is refused with 401.
// Start: LogIntakeServer.kafka().start() with vvm.url.kafka = baseUrl, or LogIntakeServer.metrics().start()
// with vvm.url.metrics = baseUrl.
package stubs

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.Base64

class LogIntakeServer(basePath: String) : LocalHttpServer(basePath) {

    class Received(val path: String, val msisdn: String?, val bearer: String, val body: JsonElement)

    private val posts = mutableListOf<Received>()

    /** Everything posted so far, oldest first. */
    val received: List<Received>
        @Synchronized get() = posts.toList()

    override fun handle(request: Request): Reply {
        if (request.method != "POST") return Reply(405)
        val dat = request.bearer ?: return Reply(401)
        val exp = try {
            JsonParser.parseString(String(Base64.getUrlDecoder().decode(dat.split('.')[1]))).asJsonObject["exp"].asLong
        } catch (e: RuntimeException) {
            return Reply(401)
        }
        if (exp * 1000 <= System.currentTimeMillis()) return Reply(401)
        posts += Received(request.path, request.header("msisdn"), dat, request.json())
        return Reply(201, JsonObject().apply { addProperty("status", "created") })
    }

    companion object {
        fun kafka() = LogIntakeServer("/vm/logs/v3/")
        fun metrics() = LogIntakeServer("/vm/metrics/v2/metrics/")
    }
}
