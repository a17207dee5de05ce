package com.jalsalix.dragon.global

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.jalsalix.dragon.MainApplication
import com.jalsalix.dragon.R
import com.jalsalix.dragon.loggedout.LoggedOutActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.io.File

/**
 * The start path: the launcher checks the remote minimum version before anything else.
 */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    private var server: StubServer? = null

    @After
    fun tearDown() {
        server?.close()
    }

    /** Starts the splash against a stand-in backend that asks for [minimumVersion]. */
    private fun startSplash(minimumVersion: String): SplashActivity {
        val seed = JsonParser.parseString(File("stubs/server/sample.json").readText()).asJsonObject
        seed.getAsJsonObject("armstrong").getAsJsonObject("config").getAsJsonObject("nasa")
            .addProperty("androidMinimumSupportedVersion", minimumVersion)
        val server = StubServer(seed).also { server = it }
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(R.string.pref_key_armstrong_host_url), server.urlOf("/armstrong")).commit()
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && ShadowDialog.getLatestDialog() == null) {
            check(System.currentTimeMillis() < deadline) { "the splash never moved on" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return activity
    }

    @Test
    fun acceptableMinimumVersionGoesToLoggedOut() {
        val activity = startSplash("1.1.0")

        assertEquals(LoggedOutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun higherMinimumVersionShowsUpdateDialogThatStays() {
        val activity = startSplash("1.2.0")

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(app.getString(R.string.app_update_link), shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(dialog.isShowing)
        assertTrue(!activity.isFinishing)
    }
}
