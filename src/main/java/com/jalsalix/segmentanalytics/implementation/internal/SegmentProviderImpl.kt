/*
 * Forwards Segment screen and event calls to a SegmentWrapper, but only while an enabled flag is
 * set. Each call either blocks the caller or launches on this object's own Default-dispatcher
 * scope, depending on the ExecutionMethod. The flag is read and written under one ReentrantLock,
 * and setEnabled also switches the wrapper itself. The secondary constructor builds everything
 * from a SegmentManager.Configuration.
 */
package com.jalsalix.segmentanalytics.implementation.internal

import android.content.Context
import com.jalsalix.omnitureanalytics.implementation.internal.ExecutionMethod
import com.jalsalix.segmentanalytics.Segment
import com.jalsalix.segmentanalytics.SegmentProvider
import com.jalsalix.segmentanalytics.implementation.SegmentManager
import com.jalsalix.telemetry.TelemetryProvider
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class SegmentProviderImpl(
    val segment: SegmentWrapper,
    enabled: Boolean,
    val executionMethod: ExecutionMethod
) : SegmentProvider, CoroutineScope by CoroutineScope(Dispatchers.Default) {

    internal constructor(
        config: SegmentManager.Configuration,
        context: Context,
        telemetryProvider: TelemetryProvider
    ) : this(
        segment = DefaultSegmentWrapper(config, context, telemetryProvider),
        enabled = config.isEnabled,
        executionMethod = config.usage.executionMethod()
    )

    private val lock = ReentrantLock()
    private var enabledState = enabled

    /**
     * Goes straight to the wrapper without taking the lock and leaves the enabled flag unchanged.
     */
    fun reset() {
        segment.reset()
    }

    fun setEnabled(enable: Boolean) {
        lock.withLock {
            // The wrapper is switched before the flag, under the same lock, so a concurrent
            // isEnabled read cannot report the new state before the wrapper call has returned.
            if (enable) segment.enable() else segment.disable()
            enabledState = enable
        }
    }

    val isEnabled: Boolean
        get() = lock.withLock { enabledState }

    /**
     * runBlocking throws InterruptedException if the waiting thread is interrupted.
     */
    @Throws(InterruptedException::class)
    override fun track(event: Segment.Event) {
        lock.withLock {
            // isEnabled takes the lock again, which ReentrantLock allows; this return is
            // non-local, so track exits without dispatching when disabled.
            if (!isEnabled) return
        }
        // Synchronous execution blocks the caller until the event has been handed to Segment.
        if (executionMethod == ExecutionMethod.SYNCHRONOUS) {
            runBlocking { segment.track(event.name, event.properties, event.integrations) }
        } else {
            // Returns at once; launched calls run on the Default pool, so several may run
            // concurrently and finish in any order.
            launch { segment.track(event.name, event.properties, event.integrations) }
        }
    }

    @Throws(InterruptedException::class)
    override fun screen(screen: Segment.Screen) {
        lock.withLock {
            if (!isEnabled) return
        }
        if (executionMethod == ExecutionMethod.SYNCHRONOUS) {
            runBlocking { segment.screen(screen.title, screen.properties, screen.integrations) }
        } else {
            launch { segment.screen(screen.title, screen.properties, screen.integrations) }
        }
    }
}
