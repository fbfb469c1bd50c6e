// Stand-in for the app's log and metric collectors: Kafka logs (POST vmlogs, base ".../vm/logs/v3/",
// kafka/api) and metrics (POST to any path under ".../vm/metrics/v2/metrics/", metric/api). A plain
// intake: it keeps every JSON body the app posts, readable back through [received].
// Start: LogIntakeServer.kafka().start() with vvm.url.kafka = baseUrl, or LogIntakeServer.metrics().start()
// with vvm.url.metrics = baseUrl.
package stubs

import com.google.gson.JsonElement
import com.google.gson.JsonObject

class LogIntakeServer(basePath: String) : LocalHttpServer(basePath) {

    class Received(val path: String, val msisdn: String?, val body: JsonElement)

    private val posts = mutableListOf<Received>()

    /** Everything posted so far, oldest first. */
    val received: List<Received>
        @Synchronized get() = posts.toList()

    override fun handle(request: Request): Reply {
        if (request.method != "POST") return Reply(405)
        posts += Received(request.path, request.header("msisdn"), request.json())
        return Reply(201, JsonObject().apply { addProperty("status", "created") })
    }

    companion object {
        fun kafka() = LogIntakeServer("/vm/logs/v3/")
        fun metrics() = LogIntakeServer("/vm/metrics/v2/metrics/")
    }
}
