package com.jalsalix.segmentanalytics.implementation

import android.content.Context

import com.jalsalix.segmentanalytics.SegmentProvider
import com.jalsalix.segmentanalytics.implementation.internal.SegmentProviderImpl
import com.jalsalix.segmentanalytics.implementation.middleware.SegmentMiddleware
import com.jalsalix.telemetry.TelemetryProvider

/**
 * Sets the basis for the base configuration of NSA.
 */
class SegmentManager(internal val segmentProvider: SegmentProviderImpl) {

    /**
     * Builds the provider from the configuration, so callers need not construct
     * SegmentProviderImpl themselves.
     */
    constructor(
        context: Context,
        config: Configuration,
        telemetryProvider: TelemetryProvider
    ) : this(SegmentProviderImpl(config, context, telemetryProvider))

    /**
     * Returns the same instance this manager holds, so changes made through either one act on a
     * single provider.
     */
    fun makeSegmentProvider(): SegmentProvider = segmentProvider

    /**
     * Read from the provider's client on every access, never cached here.
     */
    val anonymousID : String
        get() = segmentProvider.segment.anonymousID

    val deviceId : String?
        get() = segmentProvider.segment.deviceId

    val advertisingId : String?
        get() = segmentProvider.segment.advertisingId

    fun reset() = segmentProvider.reset()

    /**
     * Holds no state of its own; both reading and writing go straight to the provider.
     */
    var isEnabled: Boolean
        get() = segmentProvider.isEnabled
        set(value) { segmentProvider.setEnabled(value) }

    /**
     * Class used for Segment Configuration.
     *
     * @property isEnabled determines whether to enabled Segment upon initial configuration.
     * @property isTrackingLifecycleEvents determines whether to send OOB application lifecycle events.
     * @property isTrackAttributionInformation determines if campaign attribution data should be tracked automatically; defaults to true.
     * @property proxyHost url that replaces "api.segment.io" if set.
     * @property usage determines the environment of NSA.
     * @property middleware provides access to the Segment middleware allowing for usage around all service calls.
     */
    data class Configuration(
        val isEnabled: Boolean,
        val isTrackingLifecycleEvents: Boolean = true,
        val isTrackAttributionInformation: Boolean = true,
        val proxyHost: String? = null,
        val usage: Usage,
        val middleware: List<SegmentMiddleware> = emptyList()
    ) {
        /**
         * Determines the environment of NSA along with its Segment write key.
         */
        sealed class Usage {

            /**
             * Development and Test add telemetry middleware and logging, and send each event as
             * soon as it is queued.
             */
            class Development(val writeKey: String) : Usage()

            class Test(val writeKey: String) : Usage()

            /**
             * Production turns logging off, skips telemetry middleware and keeps the library's
             * default batch size.
             */
            class Production(val writeKey: String) : Usage()
        }
    }
}
