/*
 * Feeds URLs into UniteEventParser whose fragment is URL-encoded event JSON. The parser's callback
 * stores the last UniteResponse it built, so each test inspects what one event produced, or
 * confirms that nothing was produced.
 */
package com.jalsalix.unite.sdk

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.URLEncoder

/**
 * UniteEventParser turns the sign-in page's event URLs into responses.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UniteEventParserTest {
    private var received: UniteResponse? = null
    /**
     * Stays null unless the parser hands over a response.
     */
    private val parser = UniteEventParser { received = it }

    /**
     * The JSON is URL-encoded and placed after '#', the form in which the sign-in page reports
     * events.
     */
    private fun handle(eventJson: String) =
        parser.handleEvent("http://127.0.0.1/unite/events#" + URLEncoder.encode(eventJson, "UTF-8"))

    @Test
    fun loginSuccessCarriesCredential() {
        handle("""{"event": "success", "view": "login", "access_token": "access-1", "refresh_token": "refresh-1",
            "expires_in": "3600", "user_id": "upm-1"}""")

        val response = received!!
        assertEquals(UniteResponse.CONTEXT_LOGIN_SUCCESS, response.context)
        assertEquals("access-1", response.accessCredential.accessToken)
        assertEquals("refresh-1", response.accessCredential.refreshToken)
        assertEquals("upm-1", response.accessCredential.upmId)
        assertEquals(true, response.accessCredential.isAccessTokenValid)
    }

    @Test
    fun failureJoinsMessagesAndHasNoCredential() {
        handle("""{"event": "fail", "view": "login", "code": "42", "messages": [{"text": "Bad"}, {"text": "input"}]}""")

        val response = received!!
        // The messages' text values are joined with a single space, and the code string "42" is
        // parsed into an Int.
        assertEquals("Bad input", response.errorMessage)
        assertEquals(42, response.errorCode)
        assertNull(response.accessCredential)
    }

    @Test
    fun urlWithoutEventIsDropped() {
        // With no fragment there is no event, so the callback is never invoked.
        parser.handleEvent("http://127.0.0.1/unite/events")

        assertNull(received)
    }
}
