/*
 * Points the process-wide UniteConfig at a StubServer's "/unite" path that knows one user, upm-1,
 * with refresh token refresh-1. Each test saves a credential whose refresh timestamp is "0", so
 * its access token counts as expired. The tests then check that getAccessTokenSync refreshes and
 * saves the token, returns null when the refresh is refused, and refreshes under verify only when
 * more than thirty seconds have passed. They also check that logout clears the credential and
 * reports "userLogout" to the server.
 */
package com.jalsalix.unite.sdk

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.jalsalix.dragon.awaitOnMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer
import stubserver.UniteService

/**
 * UniteAccountManager refreshes expired access tokens against the Unite stand-in, and logs out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UniteAccountManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Created in setUp, so each test gets a fresh user list and UniteConfig is configured against
     * it.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer(JsonParser.parseString(
            """{"unite": {"users": [{"upmId": "upm-1", "refreshToken": "refresh-1"}]}}""").asJsonObject)
        // INSTANCE lives for the whole process, so it has to be pointed at the new server's URL
        // before every test.
        UniteConfig.INSTANCE.configure(server.urlOf("/unite"), "client", "experience", "test")
    }

    @After
    fun tearDown() = server.close()

    /** Saves the credential of a sign-in whose access token was issued long ago. */
    private fun signInWithExpiredToken(refreshToken: String) {
        val credential = UniteResponse("""{"event": "success", "view": "login", "access_token": "old",
            "refresh_token": "$refreshToken", "expires_in": "3600", "user_id": "upm-1"}""").accessCredential
        // A timestamp of "0" makes the token look issued long ago, so the next access triggers a
        // refresh.
        credential.refreshTimestamp = "0"
        UniteAccountManager.saveCredential(context, credential)
    }

    /**
     * A getter rather than a stored value. Property initialisers run before setUp, and this reads
     * the service only after it is configured.
     */
    private val service get() = UniteConfig.INSTANCE.uniteNetworkService

    @Test
    fun expiredTokenIsRefreshedAndSaved() {
        signInWithExpiredToken("refresh-1")

        val token = UniteAccountManager.getAccessTokenSync(context, service)

        // "access-upm-1-1" is the token the server issues for this user on its refresh.
        assertEquals("access-upm-1-1", token)
        val saved = UniteAccountManager.lastUsedCredentialForCurrentApplication(context)
        assertEquals(token, saved.accessToken)
        assertEquals(true, saved.isAccessTokenValid)
    }

    @Test
    fun refusedRefreshGivesNull() {
        signInWithExpiredToken("unknown")

        assertNull(UniteAccountManager.getAccessTokenSync(context, service))
        // A refused refresh yields null and leaves the stored credential, with its "old" token,
        // untouched.
        assertEquals("old", UniteAccountManager.lastUsedCredentialForCurrentApplication(context).accessToken)
    }

    @Test
    fun verifyRefreshesOnlyAfterThirtySeconds() {
        signInWithExpiredToken("refresh-1")
        val refreshed = UniteAccountManager.getAccessTokenSync(context, service)

        // With verify true and the refresh only moments old, the same token comes back without
        // another refresh.
        assertEquals(refreshed, UniteAccountManager.getAccessTokenSync(context, service, true))

        val credential = UniteAccountManager.lastUsedCredentialForCurrentApplication(context)
        // Moving the timestamp back 31,000 ms goes past the thirty-second window, so verify must
        // fetch a new token.
        credential.refreshTimestamp = (System.currentTimeMillis() - 31_000).toString()
        UniteAccountManager.saveCredential(context, credential)
        assertNotEquals(refreshed, UniteAccountManager.getAccessTokenSync(context, service, true))
    }

    @Test
    fun logoutClearsCredentialAndReportsIt() {
        signInWithExpiredToken("refresh-1")

        UniteAccountManager.logout(context)

        assertNull(UniteAccountManager.lastUsedCredentialForCurrentApplication(context))
        assertNull(UniteAccountManager.getAccessTokenSync(context, service))
        val reasons = server.service<UniteService>().logoutReasons
        // The logout report arrives asynchronously, so this waits up to five seconds for it.
        awaitOnMain(5) { reasons.isNotEmpty() }
        assertEquals(listOf("userLogout"), reasons)
    }
}
