package com.jalsalix.dragon.loggedin

import androidx.preference.EditTextPreference
import com.jalsalix.dragon.R
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import com.jalsalix.dragon.startApp
import com.jalsalix.dragon.testSeed
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * The developer menu's backend host is the setting the backend client reads.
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
        startApp(StubServer().also { it.close() })
        val activity = Robolectric.buildActivity(DevMenuActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.dev_menu_container) as DevMenuActivity.DevPreferenceFragment

        fragment.findPreference<EditTextPreference>(activity.getString(R.string.pref_key_armstrong_host_url))!!
            .text = server.urlOf("/armstrong")

        val config = runBlocking { ApplicationScopedModuleImpl.configProvider.fetchConfig() }
        assertEquals("7.7.7", config.nasa.androidMinimumSupportedVersion)
    }
}
