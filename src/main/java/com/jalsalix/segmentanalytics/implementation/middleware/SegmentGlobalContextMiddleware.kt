package com.jalsalix.segmentanalytics.implementation.middleware

import com.jalsalix.segmentanalytics.Segment
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class SegmentGlobalContextMiddleware(globalContext: Map<String, Any> = mapOf()) : SegmentMiddleware {

    // A thread-safe Map allowing writes, so subsequently modified events pick up the updated global context
    internal val globalContext: ConcurrentHashMap<String, Any> = ConcurrentHashMap(globalContext)
    /**
     * Makes compound updates such as clear-then-putAll atomic, which the ConcurrentHashMap alone
     * does not.
     */
    private val lock = ReentrantLock()

    override fun modified(screen: Segment.Screen): Segment.Screen {
        return lock.withLock {
            Segment.Screen(screen.title, applyingGlobalContext(screen.properties), screen.integrations)
        }
    }

    override fun modified(event: Segment.Event): Segment.Event {
        return lock.withLock {
            Segment.Event(event.name, applyingGlobalContext(event.properties), event.integrations)
        }
    }

    /**
     * Insert or update global contexts based on other map of contexts
     * Deeper trees are also correctly updated
     */
    fun merging(other: Map<String, Any>) {
        lock.withLock {
            // Here other is the priority side. On a conflicting key whose values are not both
            // maps, its value replaces the stored one; nested maps are merged.
            val result = mergeRecursively(globalContext, other)

            // Done under the lock, so modified() never merges against the cleared, half-rebuilt
            // map.
            globalContext.clear()
            globalContext.putAll(result)
        }
    }

    /**
     * Update a single global context value
     */
    fun updateValue(value: Any, key: String) {
        lock.withLock {
            // Replaces the whole value at key; nested maps are not merged.
            globalContext[key] = value
        }
    }

    /**
     * Remove a trivial (root-level) global context
     */
    fun removeValue(vararg key: String) {
        lock.withLock {
            key.forEach {
                // Keys that are not present are ignored.
                globalContext.remove(it)
            }
        }
    }

    /**
     * Remove nested global context values.
     * Ancestors left empty by the removal are removed as well
     */
    fun removeNestedValue(vararg path: List<String>) {
        // Paths run in order, each against the previous result. For example, ["a","b"] on
        // {a={b=1}} leaves {} because a becomes empty.
        lock.withLock {
            path.forEach { nestedPath ->
                if (nestedPath.isNotEmpty()) {
                    // Only remove for non-empty paths
                    val result: Map<String, Any> = removeRecursively(nestedPath, globalContext)

                    globalContext.clear()
                    globalContext.putAll(result)
                }
            }
        }
    }

    /**
     * Removes a value described by a non-empty path within the nested map.
     * Returns a copy of the map with the value removed.
     */
    @Suppress("UNCHECKED_CAST")
    private fun removeRecursively(path: List<String>, source: Map<String, Any>): Map<String, Any> {
        val result = source.toMutableMap()
        // path.first() throws on an empty path, so callers must skip empty paths.
        if (path.size == 1) {
            result.remove(path.first())
        } else {
            // A missing intermediate key, or one holding something other than a map, leaves the
            // map unchanged.
            result[path.first()]?.let {
                (it as? Map<String, Any>)?.let {
                    val replacement = removeRecursively(path.drop(1), it)

                    if (replacement.isEmpty())
                        result.remove(path.first())
                    else
                        result[path.first()] = replacement
                }
            }
        }
        return result.toMap()
    }

    private inline fun <reified T> tryCast(instance: Any?, block: T.() -> Unit) {
        if (instance is T) {
            instance.apply(block)
        }
    }

    private fun applyingGlobalContext(context: Map<String, Any>): Map<String, Any> {
        // The item's own properties are the priority side, so they win over the global context.
        return mergeRecursively(globalContext, context)
    }

    fun value(key: String): Any? {
        // Returns only root-level keys; nested values are reached through the returned map.
        return lock.withLock { globalContext[key] }
    }

    /**
     * Merges dictionaries recursively with the original properties taking priority and overriding new ones.
     * When both old and new values are nested 'Map<String, Any>' types, the dictionary is not replaced with the new one,
     * but rather the two dictionaries get merged recursively.
     */
    @Suppress("UNCHECKED_CAST")
    private fun mergeRecursively(
        source: Map<String, Any>,
        target: Map<String, Any>
    ): Map<String, Any> {
        val result = target.toMutableMap()
        // For example, source {a={x=1}, b=2} with target {a={y=2}, b=3} gives {a={y=2, x=1}, b=3}.
        // Maps merge, otherwise target wins, and keys found only in source are added.
        source.forEach { (key, value) ->
            result[key] = target[key]?.let {
                (value as? Map<String, Any>)?.let { value ->
                    (it as? Map<String, Any>)?.let { it ->
                        mergeRecursively(value, it)
                    }
                } ?: it
            } ?: value
        }
        return result
    }
}
