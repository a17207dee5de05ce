/*
 * Remembers the last screen it returned and adds a "previousView" entry describing that screen to
 * the properties of the next one. The first screen passes through unchanged, and so does every
 * event. The lock makes reading and replacing previousPage one step across threads.
 */
package com.jalsalix.segmentanalytics.implementation.middleware

import com.jalsalix.segmentanalytics.Segment
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Adds a "previousView" key-value pair to all outgoing screen events
 */
internal class SegmentPreviousPageTrackingMiddleware : SegmentMiddleware {
    private var previousPage: Segment.Screen? = null
    private val lock = ReentrantLock()

    override fun modified(screen: Segment.Screen): Segment.Screen {
        return lock.withLock {
            val updatedScreen = previousPage?.let {
                getPrevious(it, screen)
            } ?: screen

            // Stores the updated screen, including its own previousView, so the next call reads
            // this title and view.
            previousPage = updatedScreen

            updatedScreen
        }
    }

    override fun modified(event: Segment.Event): Segment.Event {
        return event
    }

    private fun getPrevious(previous: Segment.Screen, current: Segment.Screen): Segment.Screen {
        val properties = current.properties.toMutableMap()
        val previousProperties = previous.properties
        val view = previousProperties["view"] as? Map<String, Any>

        view?.let {
            it["pageType"]?.let {
                properties["previousView"] = mapOf(
                    "pageName" to previous.title,
                    "pageType" to it
                )
            }
        } ?: run {
            // Reached when the previous screen has no "view" map, or its view has no "pageType",
            // so only the title is recorded.
            properties["previousView"] = mapOf("pageName" to previous.title)
        }

        return current.copy(properties = properties.toMap())
    }
}
