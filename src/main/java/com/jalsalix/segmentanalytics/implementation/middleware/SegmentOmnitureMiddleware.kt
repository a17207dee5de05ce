package com.jalsalix.segmentanalytics.implementation.middleware

import com.jalsalix.segmentanalytics.Segment

/**
 * Adds complex Omniture configuration when enabled, disables otherwise
 */
internal class SegmentOmnitureMiddleware(
    var marketingID: String,
    var isEnabled: Boolean
) : SegmentMiddleware {
    /**
     * Updates the integrations of this screen, enabling Omniture integration
     * (if not explicitly disabled) when added and supplying the correct `marketingCloudVisitorId`
     */
    override fun modified(screen: Segment.Screen): Segment.Screen {
        return Segment.Screen(
            screen.title,
            screen.properties,
            applyOmniture(screen.integrations)
        )
    }

    /**
     * Updates the integrations of this event, enabling Omniture integration
     * (if not explicitly disabled) when added and supplying the correct `marketingCloudVisitorId`
     */
    override fun modified(event: Segment.Event): Segment.Event {
        return Segment.Event(
            event.name,
            event.properties,
            applyOmniture(event.integrations)
        )
    }

    /**
     * Reads isEnabled and marketingID on every call, so changes to them apply to items passed
     * afterwards.
     */
    private fun applyOmniture(integrations: Map<String, Any>): Map<String, Any> {
        val integrationsMut = integrations.toMutableMap()
        val integrationName = Segment.Integration.OMNITURE.id

        // Omniture is disabled, disable the integration
        if (!isEnabled) {
            // isEnabled false overrides any per-item configuration, including an explicit true or
            // a map.
            integrationsMut[integrationName] = false
            return integrationsMut.toMap()
        }

        val enabled = integrations[integrationName]
        // This is opt-in: absent means off. true, a map, or any value that is not a Boolean counts
        // as on. A value that is not a map is replaced by a new map holding only
        // marketingCloudVisitorId.
        if (enabled != null && enabled as? Boolean != false) {
            // Turn it into complex configuration if it wasn't, preserving any other config
            val config = (integrations[integrationName] as? Map<String, Any>)?.toMutableMap()
                ?: mutableMapOf()
            config["marketingCloudVisitorId"] = marketingID
            integrationsMut[integrationName] = config
        } else {
            // Configuration explicity disabled or nonexistent, keep it at false to be opt-in
            integrationsMut[integrationName] = false
        }

        return integrationsMut.toMap()
    }
}
