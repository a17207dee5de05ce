/*
 * Segment middleware that returns every screen and event unchanged and only records a telemetry
 * breadcrumb for it, labelled with the screen title or event name. The configured Usage decides
 * the level and the detail. Development records DEBUG breadcrumbs with properties and integrations
 * in the message, and Test records EVENT breadcrumbs with the same detail. Production records
 * EVENT breadcrumbs with the name alone, and screens and events follow identical rules.
 */
package com.jalsalix.segmentanalytics.implementation.internal

import com.jalsalix.segmentanalytics.Segment
import com.jalsalix.segmentanalytics.implementation.SegmentManager
import com.jalsalix.segmentanalytics.implementation.middleware.SegmentMiddleware
import com.jalsalix.telemetry.Breadcrumb
import com.jalsalix.telemetry.BreadcrumbLevel
import com.jalsalix.telemetry.TelemetryProvider

internal class TelemetryMiddleware(
    private val usage: SegmentManager.Configuration.Usage,
    private val telemetryProvider: TelemetryProvider
) : SegmentMiddleware {
    override fun modified(screen: Segment.Screen): Segment.Screen {
        when (usage) {
            is SegmentManager.Configuration.Usage.Development -> {
                // The message holds the maps' toString output, and the newline and indentation
                // spaces inside the string literal become part of the recorded text.
                telemetryProvider.record(
                    Breadcrumb(
                        BreadcrumbLevel.DEBUG, screen.title, screen.title,
                        " screen.properties: ${screen.properties} \n                      screen.integrations: ${screen.integrations}"
                    )
                )
            }

            is SegmentManager.Configuration.Usage.Test -> {
                telemetryProvider.record(
                    Breadcrumb(
                        BreadcrumbLevel.EVENT, screen.title, screen.title,
                        " screen.properties: ${screen.properties} \n                      screen.integrations: ${screen.integrations}"
                    )
                )
            }

            is SegmentManager.Configuration.Usage.Production -> {
                // No message argument is passed here, so property and integration values stay out
                // of production breadcrumbs.
                telemetryProvider.record(Breadcrumb(BreadcrumbLevel.EVENT, screen.title, screen.title))
            }
        }
        // Returning the same instance means this middleware never alters what its caller goes on
        // to use.
        return screen
    }

    override fun modified(event: Segment.Event): Segment.Event {
        when (usage) {
            is SegmentManager.Configuration.Usage.Development -> {
                telemetryProvider.record(
                    Breadcrumb(
                        BreadcrumbLevel.DEBUG, event.name, event.name,
                        " event.properties: ${event.properties} \n                      event.integrations: ${event.integrations}"
                    )
                )
            }

            is SegmentManager.Configuration.Usage.Test -> {
                telemetryProvider.record(
                    Breadcrumb(
                        BreadcrumbLevel.EVENT, event.name, event.name,
                        " event.properties: ${event.properties} \n                      event.integrations: ${event.integrations}"
                    )
                )
            }

            is SegmentManager.Configuration.Usage.Production   -> {
                // As with screens, only the event name is recorded, at EVENT level.
                telemetryProvider.record(Breadcrumb(BreadcrumbLevel.EVENT, event.name, event.name))
            }
        }
        // The event is passed on untouched, so recording a breadcrumb is this method's only
        // effect.
        return event
    }
}
