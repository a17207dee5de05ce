/*
 * Abstracts the Segment client so that SegmentProviderImpl can forward screens and events through
 * suspend calls, and can also toggle or reset the client.
 */
package com.jalsalix.segmentanalytics.implementation.internal

/** Wrapper around Segment. */
interface SegmentWrapper {
    suspend fun track(event: String, properties: Map<String, Any>, options: Map<String, Any>)
    suspend fun screen(screenTitle: String, properties: Map<String, Any>, options: Map<String, Any>)
    fun enable()
    fun disable()
    val anonymousID: String
    val deviceId: String?
    val advertisingId: String?
    fun reset()
}
