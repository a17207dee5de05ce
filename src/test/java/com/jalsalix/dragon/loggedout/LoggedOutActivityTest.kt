package com.jalsalix.dragon.loggedout

import android.content.Intent
import android.os.Looper
import androidx.preference.PreferenceManager
import com.google.gson.JsonParser
import com.jalsalix.dragon.R
import com.jalsalix.dragon.awaitOnMain
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import com.jalsalix.dragon.loggedin.home.HomeActivity
import com.jalsalix.dragon.startApp
import com.jalsalix.dragon.testSeed
import com.jalsalix.unite.sdk.UniteSignInActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.StubServer

/**
 * Sign-in from the logged-out screen: the log-in button opens the sign-in screen, whose result
 * (request code 1) logs the athlete in, and an authorized athlete goes on to the home screen.
 */
@RunWith(RobolectricTestRunner::class)
class LoggedOutActivityTest {

    private val server = StubServer(testSeed().apply {
        add("unite", JsonParser.parseString(
            """{"users": [{"upmId": "upm-1", "refreshToken": "refresh-1", "email": "ada@brand.example", "password": "run-fast"},
                {"upmId": "upm-2", "refreshToken": "refresh-2", "email": "bo@brand.example", "password": "jump-high"}]}"""
        ))
        getAsJsonObject("profile").add("upm-2", JsonParser.parseString(
            """{"upmId": "upm-2", "nuId": "nu-2", "contact": {"email": {"address": "bo@brand.example", "verified": true}}}"""
        ))
    })

    @After
    fun tearDown() = server.close()

    /**
     * Signs in through the logged-out screen with what the user typed, the backend at
     * [backendUrl]; returns the screen.
     */
    private fun signIn(email: String, password: String, backendUrl: String = server.urlOf("/armstrong")): LoggedOutActivity {
        val app = startApp(server)
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(R.string.pref_key_armstrong_host_url), backendUrl).commit()
        val loggedOut = Robolectric.buildActivity(LoggedOutActivity::class.java).setup().get()
        loggedOut.findViewById<android.view.View>(R.id.log_in_button).performClick()
        val request = shadowOf(loggedOut).nextStartedActivityForResult
        val signIn = Robolectric.buildActivity(UniteSignInActivity::class.java, Intent(request.intent)).setup().get()
        signIn.emailField.setText(email)
        signIn.passwordField.setText(password)
        signIn.signInButton.performClick()
        awaitOnMain { signIn.isFinishing || signIn.messageView.text.isNotEmpty() }
        shadowOf(loggedOut).receiveResult(request.intent, shadowOf(signIn).resultCode, null)
        return loggedOut
    }

    @Test
    fun signedInAthleteGoesHome() {
        val loggedOut = signIn("ada@brand.example", "run-fast")

        awaitOnMain { loggedOut.isFinishing }
        assertEquals(HomeActivity::class.java.name, shadowOf(loggedOut).nextStartedActivity.component?.className)
    }

    /** Shows the dialog [title] and [message], then the athlete is logged out and stays here. */
    private fun assertRefused(loggedOut: LoggedOutActivity, title: Int, message: Int) {
        awaitOnMain { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(loggedOut.getString(title), shadowOf(dialog).title)
        assertEquals(loggedOut.getString(message), shadowOf(dialog).message)
        awaitOnMain { !ApplicationScopedModuleImpl.userStateProvider.isUserLoggedIn() }
        assertFalse(loggedOut.isFinishing)
        dialog.dismiss()
    }

    @Test
    fun signInThatFailsStaysLoggedOut() {
        // Wrong password: the sign-in screen refuses and no session starts.
        val wrongPassword = signIn("ada@brand.example", "wrong")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ApplicationScopedModuleImpl.userStateProvider.isUserLoggedIn())
        assertNull(ApplicationScopedModuleImpl.loggedInModuleFlow.value)
        assertFalse(wrongPassword.isFinishing)

        // No athlete record: the backend answers 403 and the user is asked to request access.
        assertRefused(signIn("bo@brand.example", "jump-high"), R.string.u_request_access, R.string.u_default_body)

        // Any other failure of the check gets the generic error.
        assertRefused(signIn("ada@brand.example", "run-fast", backendUrl = server.urlOf("/elsewhere")),
            R.string.common_error_title, R.string.u_unknown_error_message)
    }
}
