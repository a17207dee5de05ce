/*
 * Runs a client from getOkHttpClient against a JDK HttpServer on loopback. The server records four
 * headers of each request and answers 200 only to the bearer token "new". The shared authProvider
 * has a fixed access token and a refreshed token that can be changed. The first call therefore
 * sees one refresh succeed; after the refreshed token is changed, the second call sees the retries
 * run out.
 */
package com.jalsalix.flynet

import com.jalsalix.flynet.nike.interceptors.AuthProvider
import com.jalsalix.flynet.nike.util.NikeOkHttpClientHelper
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * A client from NikeOkHttpClientHelper sends the gateway headers and retries a 401 with a refreshed
 * token, a bounded number of times.
 */
class NikeOkHttpClientHelperTest {

    private val authProvider = object : AuthProvider {
        override val accessToken = "old"
        // A var, so that the second half of the test can make every refresh fail.
        override var refreshedAccessToken: String? = "new"
        override val appId = "dragon-app"
        override val basicAuthUser: String? = null
        override val basicAuthPassword: String? = null
        override val upmId = "upm"
    }

    @Test
    fun sendsGatewayHeadersAndRetriesUnauthorizedWithRefreshedToken() {
        val seen = mutableListOf<Map<String, String?>>()
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val headers = listOf("appid", "nike-api-caller-id", "Authorization", "X-Trace-Id")
                .associateWith { exchange.requestHeaders.getFirst(it) }
            synchronized(seen) { seen += headers }
            // A length of -1 sends no body, so only the status code matters.
            exchange.sendResponseHeaders(if (headers["Authorization"] == "Bearer new") 200 else 401, -1)
            exchange.close()
        }
        server.start()
        try {
            val client = NikeOkHttpClientHelper.getOkHttpClient(
                "dragon-app", "com.jalsalix.dragon", "1.1.0", 1, 2f, authProvider, null, null, true
            )
            val url = "http://127.0.0.1:${server.address.port}/briefs"
            val code = client.newCall(Request.Builder().url(url).build()).execute().use { it.code }

            assertEquals(200, code)
            // One 401 with the old token, then one retry with the refreshed token that succeeds:
            // two requests in all.
            assertEquals(listOf("Bearer old", "Bearer new"), seen.map { it["Authorization"] })
            seen.forEach {
                assertEquals("dragon-app", it["appid"])
                assertEquals("nike:com.jalsalix.dragon:android:1.1.0", it["nike-api-caller-id"])
                assertTrue(it["X-Trace-Id"].orEmpty().matches(Regex("[0-9a-f]{16}")))
            }

            // A refreshed token that is refused too ends after three refreshes with the 401.
            authProvider.refreshedAccessToken = "refused"
            seen.clear()
            assertEquals(401, client.newCall(Request.Builder().url(url).build()).execute().use { it.code })
            // Four requests: the first with the unchanged access token "old", then three with
            // "refused", after which the 401 is returned to the caller.
            assertEquals(4, seen.size)
        } finally {
            server.stop(0)
        }
    }
}
