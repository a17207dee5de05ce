/*
 * Both host preferences are read once, while the module is built, so a changed value applies only
 * to a module constructed later. The two managers share the telemetry provider given to the
 * constructor, and each provider is made from its own manager after both managers exist.
 */
package com.jalsalix.dragon.global.di

import android.app.Application
import androidx.preference.PreferenceManager
import com.jalsalix.dragon.R
import com.jalsalix.dragon.global.userstate.LoggedInState
import com.jalsalix.dragon.global.userstate.UserStateLifecycleCallback
import com.jalsalix.omnitureanalytics.OmnitureProvider
import com.jalsalix.omnitureanalytics.implementation.OmnitureManager
import com.jalsalix.segmentanalytics.SegmentProvider
import com.jalsalix.segmentanalytics.implementation.SegmentManager

/**
 * Builds the Segment and Omniture managers and their providers, and tells Omniture who the visitor
 * is as the user logs in and out. pref_key_segment_host_url and pref_key_omniture_host_url, when
 * set, take the place of Segment's tracking host and Adobe's tracking server.
 */
class AnalyticsDependencyModule(
    application: Application,
    telemetryProvider: DefaultTelemetryProvider,
) : UserStateLifecycleCallback {
    /**
     * An empty stored host is turned to null by takeUnless, exactly like a missing one, so a
     * cleared field never reaches Configuration as a blank host.
     */
    val segmentManager = SegmentManager(
        application,
        SegmentManager.Configuration(
            isEnabled = true,
            proxyHost = PreferenceManager.getDefaultSharedPreferences(application)
                .getString(application.getString(R.string.pref_key_segment_host_url), null).takeUnless { it.isNullOrEmpty() },
            usage = SegmentManager.Configuration.Usage.Production(SEGMENT_WRITE_KEY),
        ),
        telemetryProvider,
    )
    val omnitureManager = OmnitureManager(
        OmnitureManager.Configuration(
            isEnabled = true,
            usage = OmnitureManager.Configuration.Usage.Production(),
            trackingServer = PreferenceManager.getDefaultSharedPreferences(application)
                .getString(application.getString(R.string.pref_key_omniture_host_url), null).takeUnless { it.isNullOrEmpty() },
        ),
        application,
        telemetryProvider,
    )
    /**
     * Kotlin runs property initializers in declaration order; these two must stay below the
     * managers they call, or the managers would still be null here.
     */
    val segmentProvider: SegmentProvider = segmentManager.makeSegmentProvider()
    val omnitureProvider: OmnitureProvider = omnitureManager.makeOmnitureProvider()

    override fun onLogin(loggedInState: LoggedInState) {
        // The visitor is keyed by the credential's upmID under the name upmid.
        omnitureManager.setVisitorSyncIdentifiers(OmnitureManager.VisitorState.AUTHENTICATED, mapOf("upmid" to loggedInState.userCredential.upmID))
    }

    override fun onLogout() {
        // No identifiers go with the logged-out state.
        omnitureManager.setVisitorSyncIdentifiers(OmnitureManager.VisitorState.LOGGEDOUT, emptyMap<String, Any>())
    }

    companion object {
        const val SEGMENT_WRITE_KEY = "YOUR_SEGMENT_WRITE_KEY"
    }
}
