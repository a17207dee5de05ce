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
 * are cached and its host is a closed loopback port unless a test set one, so nothing leaves the
 * machine. Robolectric runs many applications in one process, while Segment allows one client per
 * write key and process: [forgetSegmentClients] lets each start build its own.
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
        forgetSegmentClients()
        super.onCreate()
    }
}

/** Clears Segment's list of the write keys in use in this process. */
fun forgetSegmentClients() = (Class.forName("com.segment.analytics.Analytics").getDeclaredField("INSTANCES")
    .apply { isAccessible = true }.get(null) as MutableList<*>).clear()
