package com.jalsalix.dragon

import android.Manifest
import android.content.Context
import android.provider.Settings
import androidx.preference.PreferenceManager
import com.jalsalix.dragon.global.di.AnalyticsDependencyModule
import org.robolectric.Shadows.shadowOf

/**
 * MainApplication as a device starts it, for Robolectric (robolectric.properties names it): the
 * manifest's INTERNET permission is granted first, as installing does, and the device has an
 * ANDROID_ID (the home screen's athlete sync sends it). Segment's project settings
 * are cached, and its host and Adobe's tracking server are a closed loopback port unless a test set
 * them, so nothing leaves the machine. Robolectric runs many applications in one process, while
 * Segment allows one client per write key and process: [forgetSegmentClients] lets each start build
 * its own.
 */
class TestMainApplication : MainApplication() {
    override fun onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET)
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        val key = AnalyticsDependencyModule.SEGMENT_WRITE_KEY
        getSharedPreferences("analytics-android-$key", Context.MODE_PRIVATE).edit().putString("project-settings-plan-$key",
            """{"timestamp":${System.currentTimeMillis()},"integrations":{"Segment.io":{"apiKey":"$key"}}}""").commit()
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val segmentHost = getString(R.string.pref_key_segment_host_url)
        if (!prefs.contains(segmentHost)) prefs.edit().putString(segmentHost, "http://127.0.0.1:9").commit()
        val omnitureHost = getString(R.string.pref_key_omniture_host_url)
        if (!prefs.contains(omnitureHost)) prefs.edit().putString(omnitureHost, "http://127.0.0.1:9").commit()
        forgetSegmentClients()
        super.onCreate()
    }
}

/** Clears Segment's list of the write keys in use in this process. */
fun forgetSegmentClients() = (Class.forName("com.segment.analytics.Analytics").getDeclaredField("INSTANCES")
    .apply { isAccessible = true }.get(null) as MutableList<*>).clear()

/**
 * Runs [start], the app's modules starting, with Adobe's SDK taking their configuration stream,
 * then has the SDK read that one: it reads its configuration once per process.
 */
fun rereadingAdobeConfig(start: () -> Unit) {
    val config = Class.forName("com.adobe.mobile.MobileConfig")
    // Read the one in place first, so that no SDK thread reads the shipped file while none is set.
    config.getDeclaredMethod("getInstance").apply { isAccessible = true }.invoke(null)
    config.getDeclaredField("_userDefinedInputStream").apply { isAccessible = true }.set(null, null)
    start()
    config.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    Class.forName("com.adobe.mobile.AnalyticsWorker").getDeclaredField("analyticsGetBaseURL_pred").apply { isAccessible = true }.set(null, true)
}
