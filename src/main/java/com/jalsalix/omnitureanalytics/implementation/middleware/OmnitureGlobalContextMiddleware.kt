/*
 * Keeps a shared set of context entries that are added to each state and action passing through.
 * Callers can read a snapshot, merge maps in, or set and remove keys. Each method here takes the
 * same lock, so a modified call sees the context either before or after any update. On shared
 * keys, the event's own context wins over global entries.
 */
package com.jalsalix.omnitureanalytics.implementation.middleware

import com.jalsalix.omnitureanalytics.Omniture.Action
import com.jalsalix.omnitureanalytics.Omniture.State
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class OmnitureGlobalContextMiddleware(globalContext: Map<String, Any> = emptyMap()) :
    OmnitureMiddleware {
    internal val globalContext = ConcurrentHashMap<String, Any>(globalContext)
    private val lock = ReentrantLock()

    fun currentGlobalContext(): Map<String, Any> {
        lock.withLock {
            return globalContext.toMap()
        }
    }

    override fun modified(state: State): State {
        lock.withLock {
            val context = state.context
            val updatedContext = applyingGlobalContext(context)

            return State(state.title, updatedContext)
        }
    }

    override fun modified(action: Action): Action {
        lock.withLock {
            val context = action.context
            val updatedContext = applyingGlobalContext(context)

            return Action(action.name, updatedContext)
        }
    }

    fun merging(other: Map<String, Serializable>) {
        lock.withLock {
            // This is the same map object, so merging writes straight into the shared context, and
            // keys in other replace existing ones.
            val mergeMap: MutableMap<String, Any> = globalContext
            mergeMap.merge(other)
        }
    }

    fun updateValue(value: Serializable, key: String) {
        lock.withLock {
            globalContext[key] = value
        }
    }

    fun removeValue(vararg key: String) {
        lock.withLock {
            key.forEach {
                globalContext.remove(it)
            }
        }
    }

    private fun applyingGlobalContext(context: Map<String, Any>): Map<String, Any> {
        // This works on a copy so event data never reaches the shared map. Global {a=1, b=2} with
        // event {b=3} gives {a=1, b=3}.
        val mergeMap: MutableMap<String, Any> = globalContext.toMutableMap()
        mergeMap.merge(context)

        return mergeMap.toMap()
    }

    private fun MutableMap<String, Any>.merge(other: Map<String, Any>) {
        other.forEach {
            this[it.key] = it.value
        }
    }
}
