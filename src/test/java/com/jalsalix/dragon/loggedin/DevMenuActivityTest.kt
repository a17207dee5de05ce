/*
 * Tests DevMenuActivity's DevPreferenceFragment. Each test builds the activity, finds the fragment
 * in dev_menu_container and drives one preference. The tests set the backend host text, click the
 * bad-media entry and answer its AlertBottomSheetDialog sheets, or click the three token entries.
 * The server's config carries minimum version 7.7.7, so a fetched config can be traced to it.
 */
package com.jalsalix.dragon.loggedin

import android.os.Looper
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import com.jalsalix.dragon.R
import com.jalsalix.dragon.awaitOnMain
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import com.jalsalix.dragon.global.ui.AlertBottomSheetDialog
import com.jalsalix.dragon.mediapicker.MediaStoreStandIn
import com.jalsalix.dragon.mediapicker.clickText
import com.jalsalix.dragon.startApp
import com.jalsalix.dragon.startSignedIn
import com.jalsalix.dragon.testSeed
import com.jalsalix.unite.sdk.UniteAccountManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/**
 * The developer menu's backend host is the setting the backend client reads; its bad-media scan
 * finds media store items without content and deletes them once confirmed; its token entries
 * spoil the signed-in credential.
 */
@RunWith(RobolectricTestRunner::class)
class DevMenuActivityTest {

    private val server = StubServer(testSeed().apply {
        getAsJsonObject("armstrong").getAsJsonObject("config").getAsJsonObject("nasa")
            .addProperty("androidMinimumSupportedVersion", "7.7.7")
    })

    @After
    fun tearDown() = server.close()

    @Test
    fun backendHostSetInTheMenuIsTheOneTheAppCalls() {
        // Starts against a server that is already closed, so the config can only come from the
        // seeded server if the menu's host takes effect.
        startApp(StubServer().also { it.close() })
        val activity = Robolectric.buildActivity(DevMenuActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.dev_menu_container) as DevMenuActivity.DevPreferenceFragment

        // EditTextPreference.setText persists the value to the preferences under this key, which
        // the backend client then reads.
        fragment.findPreference<EditTextPreference>(activity.getString(R.string.pref_key_armstrong_host_url))!!
            .text = server.urlOf("/armstrong")

        // Fetching after the edit shows the provider picked up the new host.
        val config = runBlocking { ApplicationScopedModuleImpl.configProvider.fetchConfig() }
        assertEquals("7.7.7", config.nasa.androidMinimumSupportedVersion)
    }

    @Test
    fun badMediaScanFindsEmptyItemsAndDeletesThem() {
        val app = startApp(server)
        val media = MediaStoreStandIn.install()
        // One item has content and one has zero bytes, so the scan should find exactly one bad
        // item.
        val good = media.add("image/jpeg", ByteArray(10))
        val bad = media.add("video/mp4", ByteArray(0))
        val controller = Robolectric.buildActivity(DevMenuActivity::class.java).setup()
        var activity = controller.get()
        // Collects the view of each bottom sheet currently attached; a sheet without a view is
        // skipped.
        fun sheets() = activity.supportFragmentManager.fragments.filterIsInstance<AlertBottomSheetDialog>().mapNotNull { it.view }
        fun askToScan() {
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.dev_menu_container) as DevMenuActivity.DevPreferenceFragment
            fragment.findPreference<Preference>(activity.getString(R.string.pref_key_bad_media))!!.performClick()
            // Runs the posted work that shows the sheet.
            shadowOf(Looper.getMainLooper()).idle()
        }

        // A sheet recreated with its screen has lost its buttons, so it is not shown again.
        askToScan()
        // Recreates the screen while the sheet is up; the check below expects no sheet with a view
        // afterwards.
        activity = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sheets().isEmpty())
        askToScan()
        // clickText is expected to find and click the confirm text on the only sheet.
        assertTrue(clickText(sheets().single(), "Just do it"))
        // The scan result arrives later; the wait ends when a sheet reports one bad item and its
        // "Do it" is clicked.
        awaitOnMain { sheets().any { clickText(it, "1 bad media items were found.") && clickText(it, "Do it") } }

        assertEquals("1 items cleared", ShadowToast.getTextOfLatestToast())
        fun count(uri: android.net.Uri) = app.contentResolver.query(uri, null, null, null, null)!!.use { it.count }
        // The good item remains, and the empty one is gone.
        assertEquals(listOf(1, 0), listOf(count(good), count(bad)))
        // The scan has to close every cursor and file descriptor it opened.
        assertTrue(media.cursors.all { it.isClosed } && media.descriptors.none { it.fileDescriptor.valid() })
    }

    @Test
    fun tokenPreferencesSpoilTheSignedInCredential() {
        val app = startSignedIn(server)
        val activity = Robolectric.buildActivity(DevMenuActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.dev_menu_container) as DevMenuActivity.DevPreferenceFragment

        // Clicking all three in order spoils both tokens and resets the refresh timestamp.
        listOf(R.string.pref_key_invalidate_access_token, R.string.pref_key_invalidate_refresh_token, R.string.pref_key_expire_credential)
            .forEach { fragment.findPreference<Preference>(activity.getString(it))!!.performClick() }

        val credential = UniteAccountManager.lastUsedCredentialForCurrentApplication(app)
        // Expected values: both tokens "invalid" and the refresh timestamp "0".
        assertEquals(listOf("invalid", "invalid", "0"), listOf(credential.accessToken, credential.refreshToken, credential.refreshTimestamp))
    }
}
