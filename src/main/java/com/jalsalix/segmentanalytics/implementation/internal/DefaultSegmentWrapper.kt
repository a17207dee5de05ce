/*
 * Adapts a Segment Analytics client to the SegmentWrapper interface. The client is built once from
 * the configuration, and enabling or disabling it maps to the opt-out flag. Track and screen calls
 * turn plain maps into Segment properties and options and run on the IO dispatcher.
 */
package com.jalsalix.segmentanalytics.implementation.internal

import android.content.Context

import com.jalsalix.segmentanalytics.implementation.SegmentManager
import com.jalsalix.telemetry.TelemetryProvider
import com.segment.analytics.Analytics

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DefaultSegmentWrapper(
    internal val configuration: SegmentManager.Configuration,
    context: Context,
    telemetryProvider: TelemetryProvider
) : SegmentWrapper {

    /**
     * Built at construction, so its opt-out state already follows configuration.isEnabled before
     * enable or disable is called.
     */
    internal val segment: Analytics = configuration.getSegment(context, telemetryProvider)

    override fun enable() {
        segment.optOut(false)
    }

    override fun disable() {
        segment.optOut(true)
    }

    override fun reset() {
        segment.reset()
    }

    override val anonymousID: String get() {
        return segment.analyticsContext.traits().anonymousId()
    }

    override val deviceId: String? get() {
        // Gives null when the device map has no id entry or holds a value that is not a String,
        // because of the safe cast.
        return segment.analyticsContext.device()["id"] as? String
    }

    override val advertisingId: String? get() {
        return segment.analyticsContext.device()["advertisingId"] as? String
    }

    override suspend fun track(event: String, properties: Map<String, Any>, options: Map<String, Any>) {
        withContext(Dispatchers.IO) {
            segment.track(
                event,
                properties.toSegmentProperties(),
                options.toSegmentOptions()
            )
        }
    }

    override suspend fun screen(screenTitle: String, properties: Map<String, Any>, options: Map<String, Any>) {
        withContext(Dispatchers.IO) {
            // The category argument is null, so only the screen title names the screen.
            segment.screen(
                null,
                screenTitle,
                properties.toSegmentProperties(),
                options.toSegmentOptions()
            )
        }
    }
}
