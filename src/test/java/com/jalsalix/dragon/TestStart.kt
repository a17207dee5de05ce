package com.jalsalix.dragon

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import com.jalsalix.dragon.global.di.DefaultTelemetryProvider
import com.jalsalix.unite.sdk.UniteAccessCredential
import com.jalsalix.unite.sdk.UniteAccountManager
import com.jalsalix.unite.sdk.UniteConfig
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The tests' seed (src/test/resources/stubserver/dragon-seed.json), to change before serving. */
fun testSeed(): JsonObject =
    JsonParser.parseString(object {}.javaClass.getResource("/stubserver/dragon-seed.json")!!.readText()).asJsonObject

/**
 * Points every host setting at [server] and starts the app's modules again, as
 * MainApplication.onCreate does.
 */
fun startApp(server: StubServer): Application {
    val app: Application = ApplicationProvider.getApplicationContext()
    val hosts = mapOf(
        R.string.pref_key_armstrong_host_url to server.urlOf("/armstrong"),
        R.string.pref_key_s3_endpoint_url to server.baseUrl + "/s3",
        R.string.pref_key_cds_host_url to server.baseUrl + "/",
        R.string.pref_key_unite_host_url to server.urlOf("/unite"),
        R.string.pref_key_profile_host_url to server.urlOf("/profile"),
        R.string.pref_key_avatar_host_url to server.urlOf("/profile"),
        R.string.pref_key_segment_host_url to server.urlOf("/segment").trimEnd('/'),
        R.string.pref_key_omniture_host_url to server.urlOf("/omniture").trimEnd('/'),
    )
    PreferenceManager.getDefaultSharedPreferences(app).edit().apply {
        hosts.forEach { (key, url) -> putString(app.getString(key), url) }
    }.commit()
    forgetSegmentClients()
    DefaultTelemetryProvider.initialize(app)
    rereadingAdobeConfig { ApplicationScopedModuleImpl.initialize(app) }
    return app
}

/** Saves the credential that signing in as upm-1 leaves behind. */
fun saveSignedInCredential(context: Context) = UniteAccountManager.saveCredential(context, UniteConfig.INSTANCE.gson.fromJson(
    """{"upmId": "upm-1", "accessToken": "access-0", "refreshToken": "refresh-1", "expiresIn": "3600",
    "refreshTimestamp": "${System.currentTimeMillis()}"}""", UniteAccessCredential::class.java))

/** Runs the main looper until [done] holds, for at most [seconds]. */
fun awaitOnMain(seconds: Int = 20, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + seconds * 1000L
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/**
 * Starts the app against [server] with user upm-1 signed in and the remote config fetched, as the
 * sign-in and splash screens leave it.
 */
fun startSignedIn(server: StubServer): Application {
    val app = startApp(server)
    saveSignedInCredential(app)
    // A module from an earlier test stays published until the new one is built.
    val earlier = ApplicationScopedModuleImpl.loggedInModuleFlow.value
    ApplicationScopedModuleImpl.userStateProvider.onLogin()
    awaitOnMain { ApplicationScopedModuleImpl.loggedInModuleFlow.value.let { it != null && it !== earlier } }
    runBlocking { ApplicationScopedModuleImpl.configProvider.fetchConfig() }
    return app
}
