package com.jalsalix.segmentanalytics.implementation.middleware

import com.jalsalix.segmentanalytics.Segment

/**
 * Each hook returns the possibly rewritten screen or event. Returning the input unchanged passes it
 * through.
 */
interface SegmentMiddleware {
    fun modified(screen: Segment.Screen): Segment.Screen
    fun modified(event: Segment.Event): Segment.Event
}
