// Stand-in for the push-token registration service (CdsApi): registers an app instance's token
// for the user named in X-Upm-Id and unregisters it. The "plus" seed key lists registrations as
// {appInstanceId: {upmId, body}}.
package stubserver

import com.google.gson.JsonObject

class CdsService : StubService {
    override val prefix = "/plus"

    /** App instance id to {upmId, body} of its registration. */
    val registrations = linkedMapOf<String, JsonObject>()

    override fun seed(seed: JsonObject) {
        seed.entrySet().forEach { (id, registration) -> registrations[id] = registration.asJsonObject }
    }

    @Synchronized
    override fun handle(exchange: StubExchange) {
        val s = exchange.segments
        val upmId = exchange.header("X-Upm-Id") ?: return exchange.respond(401)
        when {
            exchange.method == "PUT" && s.size == 6 && s.subList(0, 5) == listOf("v3", "notifications", "me", "tokens", "composite") -> {
                registrations[s[5]] = JsonObject().apply { addProperty("upmId", upmId); add("body", exchange.json) }
                exchange.respond(200)
            }
            exchange.method == "DELETE" && s.size == 5 && s.subList(0, 4) == listOf("v3", "notifications", "me", "tokens") -> {
                val registration = registrations[s[4]]
                if (registration == null || registration["upmId"].asString != upmId) return exchange.respond(404)
                registrations.remove(s[4])
                exchange.respond(200)
            }
        }
    }
}
