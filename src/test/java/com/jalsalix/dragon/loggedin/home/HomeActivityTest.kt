package com.jalsalix.dragon.loggedin.home

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.toBitmap
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.jalsalix.dragon.R
import com.jalsalix.dragon.awaitOnMain
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import com.jalsalix.dragon.global.ui.DateTimeHelper
import com.jalsalix.dragon.loggedin.profile.ProfileActivity
import com.jalsalix.dragon.mediapicker.MediaItem
import com.jalsalix.dragon.startSignedIn
import com.jalsalix.dragon.testSeed
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.OffsetDateTime
import javax.imageio.ImageIO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.CdsService
import stubserver.ProfileService
import stubserver.StubServer

/**
 * The home screen against the stand-in server, signed in as upm-1 with one active brief and two
 * done ones (one closed, one complete): the header, the tab counts, pull to refresh, the avatar and
 * its tap, push registration with the athlete's device, a list that fails to load, and the storage
 * permission prompt with its dead state.
 */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    /**
     * The seed gains "brief-finished", whose only task is complete. With the seed's own briefs,
     * that gives the tab counts 1 active and 2 done that the tests expect.
     */
    private val server = StubServer(testSeed().apply {
        val briefs = getAsJsonObject("armstrong").getAsJsonArray("briefs")
        briefs.add(JsonParser.parseString("""{"id": "brief-finished", "title": "Relay", "description": "All done.",
            "referenceUrls": [], "teamContactEmails": [], "openDate": "2026-01-01T00:00:00Z", "closeDate": "2099-01-01T00:00:00Z",
            "creationDate": "2026-01-01T00:00:00Z", "modificationDate": "2026-01-01T00:00:00Z",
            "tasks": [{"id": "task-finished", "briefId": "brief-finished", "title": "Read", "type": "genericText", "assets": [],
            "state": "complete", "creationDate": "2026-01-01T00:00:00Z", "modificationDate": "2026-01-01T00:00:00Z"}]}"""))
    })

    @After
    fun tearDown() = server.close()

    /**
     * Signs in first, so the activity is built in the signed-in state.
     */
    private fun startHome(): HomeActivity {
        startSignedIn(server)
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    private fun HomeActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Reads the count label in the tab's custom view. It is empty until the counts load, which
     * grantedStoragePermissionLoadsTheBriefs relies on, and any missing tab or custom view fails
     * the test.
     */
    private fun HomeActivity.tabCount(tab: Int): String = findViewById<TabLayout>(R.id.tab_layout_brief_list).getTabAt(tab)!!
        .customView!!.findViewById<TextView>(R.id.tab_count).text.toString()

    /** Calls the backend stand-in directly, as another client would. */
    private fun armstrong(method: String, path: String, json: String? = null): String = OkHttpClient().newCall(
        Request.Builder().url(server.urlOf("/armstrong") + path).method(method, json?.toRequestBody("application/json".toMediaType())).build()
    ).execute().use { it.body!!.string() }

    @Test
    fun headerShowsTheDateTheAthletesNameAndTheFlavorOfTheActiveTab() {
        val home = startHome()
        // Both the name and the flavor arrive asynchronously, so the test waits for both before it
        // reads the header.
        awaitOnMain { home.text(R.id.text_view_header_user_name).isNotEmpty() && home.text(R.id.text_view_header_flavor).isNotEmpty() }

        assertEquals(OffsetDateTime.now().format(DateTimeHelper.dateFormatterForLocale), home.text(R.id.text_view_header_date))
        assertEquals("Ada Lane,", home.text(R.id.text_view_header_user_name))
        assertEquals(home.getString(R.string.active_briefs_rundown_flavor), home.text(R.id.text_view_header_flavor))
        // The flavor is asserted right after select() without waiting, so switching tabs must
        // update it at once.
        home.findViewById<TabLayout>(R.id.tab_layout_brief_list).getTabAt(1)!!.select()
        assertEquals(home.getString(R.string.done_tab_completed_briefs), home.text(R.id.text_view_header_flavor))
    }

    @Test
    fun pullToRefreshPicksUpABriefTheServerCompleted() {
        val home = startHome()
        // The test waits for the done count "2" and for fragment f0's view, because the swipe
        // layout is taken from that view below.
        awaitOnMain { home.tabCount(1) == "2" && home.supportFragmentManager.findFragmentByTag("f0")?.view != null }
        // The server marks brief-open complete behind the app's back, so only a refresh can show
        // the change.
        armstrong("PATCH", "athlete/briefs/brief-open", """{"state": "complete"}""")

        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling onRefresh
        // on it does what a pull gesture would.
        val swipe = home.supportFragmentManager.findFragmentByTag("f0")!!.requireView().findViewById<SwipeRefreshLayout>(R.id.brief_list_swipe_refresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Done goes from 2 to 3 once brief-open is counted there.
        awaitOnMain { home.tabCount(1) == "3" }

        // With no active brief left, the active count is 0, the header shows the no-brief flavor
        // and the spinner is cleared.
        assertEquals("0", home.tabCount(0))
        assertEquals(home.getString(R.string.flavor_no_brief), home.text(R.id.text_view_header_flavor))
        assertFalse(swipe.isRefreshing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun avatarComesFromTheProfileAndATapOpensTheProfile() {
        // Builds an 8x8 solid red PNG with java.awt and ImageIO, since the test runs on the JVM.
        val png = ByteArrayOutputStream().also { out ->
            val image = BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB).apply { graphics.apply { color = java.awt.Color.RED; fillRect(0, 0, 8, 8) } }
            ImageIO.write(image, "png", out)
        }.toByteArray()
        val profiles = server.service<ProfileService>()
        // The upload is stored under upm-1, and the profile's small avatar is pointed at its URL
        // on the profile service.
        profiles.avatars["upm-1"] = ProfileService.Upload("red.png", png, 8, 8)
        profiles.profiles["upm-1"]!!.add("avatar", JsonParser.parseString("""{"small": "${server.urlOf("/profile")}avatars/red.png"}"""))

        val home = startHome()
        val avatar = home.findViewById<ImageView>(R.id.avatar_image_view)
        // Glide cross-fades from the empty placeholder: the last layer is the loaded image.
        awaitOnMain { (avatar.drawable as? LayerDrawable)?.run { getDrawable(numberOfLayers - 1).toBitmap(8, 8).getPixel(4, 4) } == Color.RED }

        avatar.performClick()
        // Idles the main looper so the click's posted work starts the profile screen before the
        // check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ProfileActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }

    @Test
    fun pushTokenIsRegisteredAndTheDeviceSyncedToTheAthlete() {
        startHome()
        val registrations = server.service<CdsService>().registrations
        fun devices() = JsonParser.parseString(armstrong("GET", "athletes/nu-1")).asJsonObject.getAsJsonArray("devices")
        // Token registration and the device sync run asynchronously, so the test waits for both.
        awaitOnMain { registrations.isNotEmpty() && devices().size() > 0 }

        // single() also checks that exactly one registration exists.
        assertEquals("upm-1", registrations.values.single()["upmId"].asString)
        val device = devices().single().asJsonObject
        // The device attached to athlete nu-1 must carry this id and the platform "Android".
        assertEquals("0123456789abcdef", device["id"].asString)
        assertEquals("Android", device["platform"].asString)
    }

    @Test
    fun aBriefListThatCannotBeReadShowsTheLoadingError() {
        // A brief with only an id cannot be read as a full brief, so the whole list fails to load.
        // `use` closes this extra server when the test ends.
        val broken = testSeed().apply { getAsJsonObject("armstrong").getAsJsonArray("briefs").add(JsonParser.parseString("""{"id": "brief-broken"}""")) }
        StubServer(broken).use { brokenServer ->
            startSignedIn(brokenServer)
            val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            // The snackbar is searched from the window's decor view, and the helper returns null
            // until the snackbar is shown.
            fun title() = home.window.decorView.findViewById<TextView>(R.id.text_view_snack_title)?.text?.toString()
            awaitOnMain { title() != null }

            assertEquals(home.getString(R.string.error_loading_briefs_title), title())
            assertEquals(home.getString(R.string.error_generic_check_connection),
                home.window.decorView.findViewById<TextView>(R.id.text_view_snack_body).text.toString())
        }
    }

    @Test
    fun refusedStoragePermissionShowsTheDeadStateThatOpensTheAppSettings() {
        // Signs in before staging, because the staging helper reads loggedInModuleFlow.value with
        // `!!`.
        startSignedIn(server)
        val home = stageUnreadablePhotoAndStartHome()
        // Home asks for the permission after it starts, so the test waits for the request to be
        // recorded.
        awaitOnMain { shadowOf(home).lastRequestedPermission != null }
        val request = shadowOf(home).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE), request.requestedPermissions.toList())

        // The refusal is delivered by hand, as the system dialog would deliver it, and the looper
        // is idled so the screen reacts.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        val deadState = home.findViewById<View>(R.id.permission_dead_state)
        assertEquals(View.VISIBLE, deadState.visibility)
        // The dead state replaces the pager.
        assertEquals(View.GONE, home.findViewById<View>(R.id.view_pager).visibility)

        (deadState as ViewGroup).getChildAt(0).performClick()
        // Tapping the dead state's first child must open this app's details page in the system
        // settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).nextStartedActivity.action)
    }

    @Test
    fun grantedStoragePermissionLoadsTheBriefs() {
        val app = startSignedIn(server)
        val home = stageUnreadablePhotoAndStartHome()
        awaitOnMain { shadowOf(home).lastRequestedPermission != null }
        val request = shadowOf(home).lastRequestedPermission

        // The permission is granted in the shadow application first, so GuardedMediaStore's check
        // passes when home reads the photo again.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The counts stay empty until the briefs load after the grant.
        awaitOnMain { home.tabCount(0).isNotEmpty() }

        // The expected counts: one active brief and two done ones.
        assertEquals(listOf("1", "2"), listOf(home.tabCount(0), home.tabCount(1)))
        assertEquals(View.GONE, home.findViewById<View>(R.id.permission_dead_state).visibility)
    }

    /** Stages a photo of the media store on the active brief's task, then opens home without the storage permission. */
    private fun stageUnreadablePhotoAndStartHome(): HomeActivity {
        Robolectric.setupContentProvider(GuardedMediaStore::class.java, "media")
        // Stages the photo on Dispatchers.IO and blocks, so it is in the workspace before home
        // starts.
        runBlocking(Dispatchers.IO) {
            ApplicationScopedModuleImpl.loggedInModuleFlow.value!!.workspaceAssetManager
                .stageAsset("task-photos", MediaItem(Uri.parse("content://media/external/images/media/1"), "image/jpeg", 0))
        }
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    /** The device's media store as Android keeps it: a file opens only with the storage permission. */
    class GuardedMediaStore : ContentProvider() {
        override fun onCreate() = true
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
            // Without READ_EXTERNAL_STORAGE, every open throws a SecurityException, as the device
            // media store does.
            if (context!!.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                throw SecurityException("no storage permission")
            }
            // Once the permission is granted, an empty file in the cache dir is opened read-only;
            // createNewFile makes it on the first call.
            return ParcelFileDescriptor.open(File(context!!.cacheDir, "photo").apply { createNewFile() }, ParcelFileDescriptor.MODE_READ_ONLY)
        }
        /**
         * The remaining operations return empty results: null or 0 rows.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) = null
        override fun getType(uri: Uri) = "image/jpeg"
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    }
}
