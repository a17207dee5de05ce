/*
 * Sends screen and event payloads; both calls may throw InterruptedException.
 */
package com.jalsalix.segmentanalytics

interface SegmentProvider {

    @Throws(InterruptedException::class)
    fun screen(screen: Segment.Screen)

    @Throws(InterruptedException::class)
    fun track(event: Segment.Event)
}
