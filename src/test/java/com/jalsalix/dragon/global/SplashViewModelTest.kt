/*
 * Tests the splash screen's remote config against a StubServer whose seeded config sets the
 * Android minimum version. startWithMinimum edits the seed, starts the app against the server and
 * keeps the server in a field so @After can close it. splashState then builds a fresh view model
 * and waits for its first State. The config provider is reached through
 * ApplicationScopedModuleImpl, so startApp has to run before it in each test.
 */
package com.jalsalix.dragon.global

import com.jalsalix.dragon.R
import com.jalsalix.dragon.awaitOnMain
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import com.jalsalix.dragon.startApp
import com.jalsalix.dragon.testSeed
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * The splash screen's remote config: fetched and kept, and a malformed or missing config lets the
 * user in.
 */
@RunWith(RobolectricTestRunner::class)
class SplashViewModelTest {
    private var server: StubServer? = null

    /**
     * The field is null when a test has already closed and cleared the server, and the elvis then
     * gives Unit, so nothing is closed twice.
     */
    @After
    fun close() = server?.close() ?: Unit

    /** Serves a config whose Android minimum is [minimum] and starts the app against it. */
    private fun startWithMinimum(minimum: String): StubServer {
        val seed = testSeed()
        seed.getAsJsonObject("armstrong").getAsJsonObject("config").getAsJsonObject("nasa")
            .addProperty("androidMinimumSupportedVersion", minimum)
        return StubServer(seed).also { server = it; startApp(it) }
    }

    private fun splashState(): SplashViewModel.State {
        val viewModel = SplashVMFactory.create(SplashViewModel::class.java)
        var state: SplashViewModel.State? = null
        // Each call makes a new view model, so the state reflects the host setting at that moment;
        // the observer records every emission, but the wait ends at the first one.
        viewModel.state.observeForever { state = it }
        awaitOnMain { state != null }
        return state!!
    }

    @Test
    fun configProviderFetchesAndKeepsTheRemoteConfig() {
        startWithMinimum("1.0.5")
        val configProvider = ApplicationScopedModuleImpl.configProvider

        val config = runBlocking { configProvider.fetchConfig() }

        assertEquals("1.0.5", config.nasa.androidMinimumSupportedVersion)
        assertEquals("Instagram", config.social.getValue("instagramPost").friendlyName)
        // The provider has to hand back the very instance it cached, not an equal copy.
        assertSame(config, configProvider.config)
    }

    @Test
    fun malformedVersionFailedRequestAndNoBackendLetTheUserIn() {
        startWithMinimum("not-a-version")
        assertTrue(splashState() is SplashViewModel.State.AppVersionOkay)

        val prefs = ApplicationScopedModuleImpl.preferencesProvider.default
        val hostKey = ApplicationScopedModuleImpl.application.getString(R.string.pref_key_armstrong_host_url)
        val stub = server!!
        // Committed synchronously so the next view model sees the new host; the stub serves
        // nothing at this path, so the config request fails.
        prefs.edit().putString(hostKey, stub.urlOf("/nothing-here")).commit()
        assertTrue(splashState() is SplashViewModel.State.AppVersionOkay)

        prefs.edit().putString(hostKey, stub.urlOf("/armstrong")).commit()
        // The host now points at the right path, but nothing answers there; clearing the field
        // keeps @After from closing the server again.
        stub.close()
        server = null
        assertTrue(splashState() is SplashViewModel.State.AppVersionOkay)
    }
}
