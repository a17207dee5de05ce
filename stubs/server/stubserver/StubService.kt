// Stand-in server plumbing: one outside service served under its path prefix.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange

interface StubService {
    /** The path prefix, e.g. "/profile"; also the seed file's key for this service. */
    val prefix: String

    /** Takes this service's part of the seed. */
    fun seed(seed: JsonObject)

    /** Answers one request, from the service's state. */
    fun handle(exchange: StubExchange)
}

/** One request: method, path below the prefix, query, headers and body; answers once. */
class StubExchange(private val exchange: HttpExchange, prefix: String) : AutoCloseable {
    val method: String = exchange.requestMethod
    val path: String = exchange.requestURI.path.removePrefix(prefix).trim('/')
    val segments: List<String> = path.split('/').filter { it.isNotEmpty() }
    val rawQuery: String = exchange.requestURI.rawQuery.orEmpty()
    val query: Map<String, String> = rawQuery.split('&').filter { it.contains('=') }
        .associate { java.net.URLDecoder.decode(it.substringBefore('='), "UTF-8") to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") }
    val bodyBytes: ByteArray by lazy { exchange.requestBody.readBytes() }
    val body: String get() = String(bodyBytes)
    val json: JsonElement get() = com.google.gson.JsonParser.parseString(body.ifEmpty { "{}" })
    private var answered = false

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    fun respond(code: Int, body: ByteArray = ByteArray(0), contentType: String = "application/json", headers: Map<String, String> = emptyMap()) {
        answered = true
        exchange.responseHeaders.add("Content-Type", contentType)
        headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) exchange.responseBody.use { it.write(body) }
    }

    fun respondJson(code: Int, json: Any?) = respond(code, gson.toJson(json).toByteArray())

    override fun close() {
        if (!answered) respond(404)
        exchange.close()
    }

    companion object {
        val gson = Gson()
    }
}
