package com.jalsalix.segmentanalytics.implementation.middleware

import com.jalsalix.segmentanalytics.Segment

/**
 * Adds properties "eventName" and "eventType" for screens (eventType=screen) and events (eventType=track),
 * containing the name and type, respectively
 */
internal class SegmentNameTypeMiddleware : SegmentMiddleware {
    /**
     * Updates the properties of this screen, adding the values "eventName" and "eventType" for consistency between screens and events.
     */
    override fun modified(screen: Segment.Screen): Segment.Screen {
        val properties = screen.properties.toMutableMap()

        // Only an absent or null key is filled. An existing value of any type is kept, so a
        // caller's own eventName or eventType wins.
        if (properties["eventName"] == null) {
            properties["eventName"] = screen.title
        }

        if (properties["eventType"] == null) {
            properties["eventType"] = "screen"
        }

        // copy keeps the title and integrations unchanged.
        return screen.copy(properties = properties.toMap())
    }

    /**
     * Updates the properties of this event, adding the values "eventName" and "eventType" for consistency between screens and events.
     */
    override fun modified(event: Segment.Event): Segment.Event {
        val properties = event.properties.toMutableMap()

        if (properties["eventName"] == null) {
            properties["eventName"] = event.name
        }

        if (properties["eventType"] == null) {
            properties["eventType"] = "track"
        }

        return event.copy(properties = properties.toMap())
    }
}
