/*
 * Runs SplashActivity against a StubServer seeded from the tests' seed and checks where it leads.
 * It should reach LoggedOutActivity when the remote minimum version is not above the installed
 * one, an update dialog that keeps the screen open when the minimum is higher, and HomeActivity
 * for a signed-in user.
 */
package com.jalsalix.dragon.global

import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.jalsalix.dragon.R
import com.jalsalix.dragon.awaitOnMain
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import com.jalsalix.dragon.loggedin.home.HomeActivity
import com.jalsalix.dragon.loggedout.LoggedOutActivity
import com.jalsalix.dragon.startApp
import com.jalsalix.dragon.startSignedIn
import com.jalsalix.dragon.testSeed
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/**
 * The start path: the launcher checks the remote minimum version before anything else.
 */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private var server: StubServer? = null

    @After
    fun tearDown() {
        server?.close()
    }

    /** Starts the app and its launcher against a stand-in backend that asks for [minimumVersion]. */
    private fun startSplash(minimumVersion: String): SplashActivity {
        val seed = testSeed()
        // The seed is edited before the server is built from it, so the backend config reports
        // this minimum.
        seed.getAsJsonObject("armstrong").getAsJsonObject("config").getAsJsonObject("nasa")
            .addProperty("androidMinimumSupportedVersion", minimumVersion)
        startApp(StubServer(seed).also { server = it })
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Stops once the splash is finishing or any dialog has been shown. awaitOnMain fails after
        // 20 s otherwise.
        awaitOnMain { activity.isFinishing || ShadowDialog.getLatestDialog() != null }
        return activity
    }

    @Test
    fun minimumAtOrBelowTheInstalledVersionGoesToLoggedOut() {
        val app: Application = ApplicationProvider.getApplicationContext()
        // Installed 1.3.0 against a minimum of 1.2.0 covers the not-higher case. It is set before
        // the splash reads it.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.3.0"
        val activity = startSplash("1.2.0")

        assertEquals(LoggedOutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun higherMinimumVersionShowsUpdateDialogThatStays() {
        val activity = startSplash("1.2.0")

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work the click posted to the main looper before checking.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(activity.getString(R.string.app_update_link), shadowOf(activity).nextStartedActivity.dataString)
        // An open dialog and an unfinished splash mean this button leaves the user on the update
        // prompt.
        assertTrue(dialog.isShowing)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun signedInUserGoesHomeOnceTheModuleIsBuilt() {
        startSignedIn(StubServer(testSeed()).also { server = it })
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val activity = controller.get()
        awaitOnMain { activity.isFinishing }

        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // Once the finished splash is gone, a rebuilt module starts nothing more.
        controller.pause().stop().destroy()
        // Keeping the current module lets the wait below tell a newly built one apart from it.
        val earlier = ApplicationScopedModuleImpl.loggedInModuleFlow.value
        ApplicationScopedModuleImpl.userStateProvider.onLogin()
        awaitOnMain { ApplicationScopedModuleImpl.loggedInModuleFlow.value.let { it != null && it !== earlier } }
        shadowOf(Looper.getMainLooper()).idle()
        // The earlier assertion already took the HomeActivity intent, so null here means the
        // rebuilt module started no screen.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
