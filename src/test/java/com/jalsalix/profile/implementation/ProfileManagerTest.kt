/*
 * Drives the profile provider from ProfileManager against a StubServer seeded from seed.json. It
 * covers fetching and disk caching, cache clearing, observing updates, merging updates, partial
 * deletes, a raw cache round trip, avatar upload and removal, and how errors are mapped. Each test
 * builds managers with manager(), which points both the profile and avatar hosts at the server and
 * signs in as upmId "U1". The expected seed values (hometown London, motto Onward, height 170 cm)
 * come from the seed data the assertions rely on.
 */
package com.jalsalix.profile.implementation

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.jalsalix.flynet.nike.interceptors.AuthProvider
import com.jalsalix.profile.Profile
import com.jalsalix.profile.ProfileDelete
import com.jalsalix.profile.ProfileException
import com.jalsalix.profile.ProfileUpdate
import com.jalsalix.profile.implementation.internal.CacheEntity
import com.jalsalix.profile.implementation.internal.CacheUtils
import com.jalsalix.profile.implementation.internal.network.response.ProfileNetworkModel
import com.jalsalix.telemetry.TelemetryProvider
import com.jalsalix.telemetry.implementation.StdOutTelemetryProvider
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.ProfileService
import stubserver.StubServer

/** The profile jobs through ProfileManager against the profile service stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileManagerTest {
    /**
     * Every manager in a test shares this context, and so shares its disk cache. The first test
     * reads back through a second manager for exactly that reason.
     */
    private val application: Application = ApplicationProvider.getApplicationContext()
    /**
     * JUnit makes a new instance for each test, so every test starts from fresh seed data.
     * tearDown closes the server.
     */
    private val server = StubServer(File("src/test/resources/profile/seed.json"))

    @After
    fun tearDown() = server.close()

    /**
     * Only the host can be changed. Pointing it elsewhere keeps the same application, and with it
     * the cached profile.
     */
    private fun manager(host: String = server.urlOf("/profile")) = ProfileManager(object : ProfileManager.Configuration {
        override val application = this@ProfileManagerTest.application
        override val clientName = "test"
        override val uxID = "test"
        override val clientVersion = "1.0"
        override val profileServiceHost = host
        override val avatarServiceHost = host
        override val httpClient = OkHttpClient()
        override val telemetryProvider: TelemetryProvider = StdOutTelemetryProvider()
        // The upmId "U1" is the key under which the server files uploaded avatars; see
        // updateAndDeleteAvatar.
        override val authProvider = object : AuthProvider {
            override val accessToken = "token"
            override val refreshedAccessToken = null
            override val appId = "test"
            override val basicAuthUser = null
            override val basicAuthPassword = null
            override val upmId = "U1"
        }
    })

    @Test
    fun fetchesTheProfileAndCachesItOnDisk() = runBlocking {
        val manager = manager()
        // The first read fetches from the server and writes the cache, which the two checks below
        // then confirm.
        val profile = manager.makeProfileProvider().profile
        assertEquals("N1", profile.nuID)
        assertEquals("Ada", profile.name?.latin?.givenName)
        assertEquals(Profile.Gender.FEMALE, profile.gender)
        assertTrue(manager.isProfileCached())
        assertNotNull(manager.profileCacheDate())

        // a manager whose service can't be reached reads it from the disk cache
        assertEquals(profile, manager("http://127.0.0.1:9/").makeProfileProvider().profile)
    }

    @Test
    fun clearCacheForgetsTheProfile() = runBlocking {
        val manager = manager()
        // Making the provider is enough to load and cache the profile. This gives clearCache
        // something to remove, so the assertions are not trivially true.
        manager.makeProfileProvider()
        manager.clearCache()
        assertFalse(manager.isProfileCached())
        assertNull(manager.profileCacheDate())
    }

    @Test
    fun observersSeeUpdates() = runBlocking {
        val provider = manager().makeProfileProvider()
        // An unlimited buffer means send never suspends the collector while the test body waits.
        val seen = Channel<Profile>(Channel.UNLIMITED)
        // The collector runs on Default so runBlocking's thread stays free for the test body. The
        // first emission is the current profile and the next one is the update.
        val job = launch(Dispatchers.Default) { provider.observeProfile().collect { seen.send(it) } }
        // The five-second timeouts turn a missing emission into a failure instead of a hang.
        assertEquals("London", withTimeout(5000) { seen.receive() }.hometown)
        provider.updateProfile(ProfileUpdate.Builder().setHometown("Paris").build())
        assertEquals("Paris", withTimeout(5000) { seen.receive() }.hometown)
        // runBlocking waits for its child jobs, so the collector has to be cancelled for the test
        // to finish.
        job.cancel()
    }

    @Test
    fun updateProfileMergesTheFields() = runBlocking {
        // Only motto and weight are sent. The Int 60 comes back as 60.0, and untouched fields such
        // as height 170.0 and hometown London survive the merge.
        val updated = manager().makeProfileProvider().updateProfile(
            ProfileUpdate.Builder().setMotto("Forward").setMeasurementsWeightInKilograms(60).build()
        )
        assertEquals("Forward", updated.motto)
        assertEquals(60.0, updated.measurements?.weightInKilograms)
        assertEquals(170.0, updated.measurements?.heightInCentimeters)
        assertEquals("London", updated.hometown)
    }

    @Test
    fun deleteProfileRemovesOnlyTheNamedFields() = runBlocking {
        // Names the hometown and the one-week-before SMS flag for deletion.
        val builder = ProfileDelete.Builder().deleteHometown().deletePreferencesSmsNotificationsIsOneWeekBeforeEnabled()
        val request = builder.build()
        // build takes a snapshot. A field named after it, here the motto, is not part of the
        // request, so the motto remains "Onward".
        builder.deleteMotto() // goes into a later request only
        val deleted = manager().makeProfileProvider().deleteProfile(request)
        assertNull(deleted.hometown)
        assertEquals("Onward", deleted.motto)
        // Only the named nested flag is cleared. Its sibling isOneDayBeforeEnabled keeps its
        // seeded true.
        assertNull(deleted.preferences?.smsNotifications?.isOneWeekBeforeEnabled)
        assertEquals(true, deleted.preferences?.smsNotifications?.isOneDayBeforeEnabled)
    }

    @Test
    fun savedCacheEntryReadsBackAsItsType() = runBlocking {
        // CacheUtils is used directly. The entity is saved with the value 1L under the key "entry"
        // and read back by its reified type.
        val cache = CacheUtils(application)
        cache.save(CacheEntity(ProfileNetworkModel(motto = "Onward"), 1L), "entry")
        assertEquals("Onward", cache.read<ProfileNetworkModel>("entry")?.entity?.motto)
    }

    @Test
    fun updateAndDeleteAvatar() = runBlocking {
        // A 40×30 PNG in the app cache directory, so that Uri.fromFile can point to it.
        val file = File(application.cacheDir, "avatar.png")
        ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file)
        val provider = manager().makeProfileProvider()

        val withAvatar = provider.updateAvatar(Uri.fromFile(file))
        assertNotNull(withAvatar.avatar?.smallURL)
        // The uploaded bytes must match the file exactly. The crop's cropWidth of 40 equals the
        // image width.
        val saved = server.service<ProfileService>().avatars.getValue("U1")
        assertArrayEquals(file.readBytes(), saved.bytes)
        assertEquals(40, saved.crop?.get("cropWidth")?.asInt)

        assertNull(provider.deleteAvatar().avatar)
    }

    @Test
    fun invalidFieldIsReportedAsInvalidField() = runBlocking {
        val provider = manager().makeProfileProvider()
        // fail throws an AssertionError, which this catch does not match, so a missing exception
        // still fails the test.
        try {
            provider.updateProfile(ProfileUpdate.Builder().setContactEmailAddress("not-an-email").build())
            fail("no exception")
        } catch (e: ProfileException.InvalidField) {
            // info holds exactly one entry, and that entry names the field path of the rejected
            // address.
            assertTrue(e.info!!.single().contains("contact.email.address"))
        }
    }

    @Test
    fun noNetworkIsReportedAsNoInternetConnection() = runBlocking {
        // With no active network on the shadow ConnectivityManager, making the provider itself
        // throws NoInternetConnection.
        shadowOf(application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        try {
            manager().makeProfileProvider()
            fail("no exception")
        } catch (e: ProfileException.NoInternetConnection) {
        }
    }
}
