// Stand-in for Segment's tracking API (no real one can be had here): takes the SDK's batch uploads
// and keeps every event of them, in the order received, so a test can read back what was sent.
package stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.zip.GZIPInputStream

class SegmentService : StubService {
    override val prefix = "/segment"

    private val events = mutableListOf<JsonObject>()

    /** The events received so far, oldest first. */
    val received: List<JsonObject> get() = synchronized(events) { events.toList() }

    /** Nothing to seed: the tracking API only keeps what it is sent. */
    override fun seed(seed: JsonObject) {}

    /** POST v1/import with {"batch": [...]}, gzipped when Content-Encoding says so. */
    override fun handle(exchange: StubExchange) {
        if (exchange.method != "POST" || exchange.path != "v1/import") return
        val body = if (exchange.header("Content-Encoding") == "gzip") {
            GZIPInputStream(exchange.bodyBytes.inputStream()).use { String(it.readBytes()) }
        } else {
            exchange.body
        }
        val batch = JsonParser.parseString(body).asJsonObject.getAsJsonArray("batch")
            ?: return exchange.respondJson(400, mapOf("error" to "no batch"))
        synchronized(events) { batch.forEach { events += it.asJsonObject } }
        exchange.respondJson(200, mapOf("success" to true))
    }
}
