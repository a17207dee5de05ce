// Stand-in for Adobe Analytics' collection server (no real one can be had here): takes the SDK's hits
// (b/ss/<rsids>/..., variables in the form body of a POST or the query of a GET) and keeps each one's
// page name, action and context data, in the order received, so a test can read back what was sent.
package stubserver

import com.google.gson.JsonObject
import java.net.URLDecoder

class OmnitureService : StubService {
    override val prefix = "/omniture"

    /** One hit; context data keys are the nested names joined with '.', e.g. "a.action". */
    data class Hit(val pageName: String?, val action: String?, val contextData: Map<String, String>)

    private val hits = mutableListOf<Hit>()

    /** The hits received so far, oldest first. */
    val received: List<Hit> get() = synchronized(hits) { hits.toList() }

    /** Nothing to seed: the collection server only keeps what it is sent. */
    override fun seed(seed: JsonObject) {}

    /**
     * GET or POST b/ss/...: context data sits between "c." and ".c", each "x." ... ".x" inside
     * nesting its keys under x; the action is the context data's "a.action".
     */
    override fun handle(exchange: StubExchange) {
        if (exchange.segments.take(2) != listOf("b", "ss")) return
        val variables = mutableMapOf<String, String>()
        val contextData = mutableMapOf<String, String>()
        val open = mutableListOf<String>()
        val form = if (exchange.method == "POST") exchange.body else exchange.rawQuery
        form.split('&').filter { it.isNotEmpty() }.forEach { pair ->
            val key = URLDecoder.decode(pair.substringBefore('='), "UTF-8")
            val value = URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
            when {
                '=' !in pair && key.endsWith('.') -> open += key.removeSuffix(".")
                '=' !in pair && key.startsWith('.') -> open.removeAt(open.lastIndex)
                open.isEmpty() -> variables[key] = value
                else -> contextData[(open.drop(1) + key).joinToString(".")] = value
            }
        }
        synchronized(hits) { hits += Hit(variables["pageName"], contextData["a.action"], contextData) }
        exchange.respond(200)
    }
}
