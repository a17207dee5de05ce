// Stand-in for the sign-in service (no real one can be had here): token refresh, logout reports,
// and sign-in for the sign-in screen stand-in. Seed key "unite":
// {"users": [{"upmId", "refreshToken", "email", "password"}]}.
package stubserver

import com.google.gson.JsonObject

class UniteService : StubService {
    override val prefix = "/unite"

    private class User(val upmId: String, val email: String?, val password: String?)

    private val usersByRefreshToken = mutableMapOf<String, User>()
    private val usersByAccessToken = mutableMapOf<String, User>()
    private var issued = 0

    /** The logout reasons reported, in order. */
    val logoutReasons = java.util.concurrent.CopyOnWriteArrayList<String>()

    /** The user an access token was issued to, or null for a token this service never issued. */
    @Synchronized
    fun upmIdOf(accessToken: String?): String? = usersByAccessToken[accessToken]?.upmId

    override fun seed(seed: JsonObject) {
        seed.getAsJsonArray("users")?.map { it.asJsonObject }?.forEach { user ->
            usersByRefreshToken[user["refreshToken"].asString] = User(user["upmId"].asString,
                user["email"]?.asString, user["password"]?.asString)
        }
    }

    @Synchronized
    override fun handle(exchange: StubExchange) {
        when ("${exchange.method} ${exchange.path}") {
            "POST tokens/refresh" -> {
                val body = exchange.json.asJsonObject
                val refreshToken = body["refresh_token"]?.asString
                val user = usersByRefreshToken[refreshToken]
                when {
                    body["grant_type"]?.asString != "refresh_token" -> exchange.respond(400)
                    user == null -> exchange.respond(401)
                    else -> {
                        val accessToken = "access-${user.upmId}-${++issued}"
                        usersByAccessToken[accessToken] = user
                        exchange.respondJson(200, mapOf("access_token" to accessToken, "expires_in" to "3600",
                            "refresh_token" to refreshToken))
                    }
                }
            }
            "POST login" -> {
                val body = exchange.json.asJsonObject
                val entry = usersByRefreshToken.entries.firstOrNull { (_, user) ->
                    user.email != null && user.email == body["email"]?.asString && user.password == body["password"]?.asString
                }
                if (entry == null) {
                    exchange.respondJson(401, mapOf("event" to "fail", "view" to "login", "code" to "401",
                        "messages" to listOf(mapOf("text" to "Wrong e-mail or password."))))
                } else {
                    // A sign-in event, as the hosted pages send it.
                    val accessToken = "access-${entry.value.upmId}-${++issued}"
                    usersByAccessToken[accessToken] = entry.value
                    exchange.respondJson(200, mapOf("event" to "success", "view" to "login", "access_token" to accessToken,
                        "refresh_token" to entry.key, "expires_in" to "3600", "user_id" to entry.value.upmId))
                }
            }
            "POST logout" -> logoutReasons.add(exchange.query["reason"].orEmpty()).also { exchange.respond(204) }
        }
    }
}
