/*
 * Rewrites the integrations map of each screen and event according to a state that any thread can
 * swap at runtime. Title, name and properties pass through unchanged. When the state is Enabled
 * and the incoming entry isn't false, the AppsFlyer entry becomes a config map carrying the ID.
 * That map keeps any other keys already in a map-valued entry. When the state is Disabled, or the
 * entry is explicitly false, the entry is set to false.
 */
package com.jalsalix.segmentanalytics.implementation.middleware

import com.jalsalix.segmentanalytics.Segment
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class SegmentAppsFlyerMiddleware(initialState: State) : SegmentMiddleware {

    sealed class State {
        class Enabled(val appsFlyerID: String) : State()
        object Disabled : State()
    }

    private val lock = ReentrantLock()
    private var currentState: State

    /**
     * To be read and mutated with a thread safe wrapper
     */
    var state: State
        get(): State = lock.withLock { currentState }
        set(value) = lock.withLock { currentState = value }

    init {
        currentState = initialState
    }

    override fun modified(screen: Segment.Screen): Segment.Screen {
        return Segment.Screen(
            screen.title,
            screen.properties,
            applyAppsFlyer(screen.integrations)
        )
    }

    override fun modified(event: Segment.Event): Segment.Event {
        return Segment.Event(
            event.name,
            event.properties,
            applyAppsFlyer(event.integrations)
        )
    }

    private fun applyAppsFlyer(integrations: Map<String, Any>): Map<String, Any> {
        val integrationsMut = integrations.toMutableMap()
        val integrationName = Segment.Integration.APPS_FLYER.id

        // AppsFlyer is always enabled unless explicity disabled
        val enabled = integrations[integrationName] as? Boolean ?: true
        // Reads the state once through the locked getter, so the whole call uses one snapshot even
        // if another thread swaps it midway; the local copy also lets the compiler smart-cast to
        // State.Enabled for appsFlyerID.
        val state = this.state
        when (state) {
            is State.Enabled -> {
                // Any entry that isn't a Boolean, such as a map, counts as enabled, and so does a
                // missing entry; only a literal false skips this branch. For example, an entry of
                // true becomes mapOf("appsFlyerId" to id).
                if (enabled) {
                    // Turn it into complex configuration if it wasn't, preserving any other config
                    val config = (integrations[integrationName] as? Map<String, Any>)?.toMutableMap()
                        ?: mutableMapOf()
                    config["appsFlyerId"] = state.appsFlyerID
                    integrationsMut[integrationName] = config
                } else {
                    // Configuration explicity disabled, keep it that way
                    integrationsMut[integrationName] = false
                }

                return integrationsMut.toMap()
            }
            is State.Disabled -> {
                // Disabled, stop AppsFlyer integration
                integrationsMut[integrationName] = false
                return integrationsMut.toMap()
            }
        }
    }
}
