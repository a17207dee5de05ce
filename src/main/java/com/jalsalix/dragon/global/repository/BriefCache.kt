package com.jalsalix.dragon.global.repository

import com.jalsalix.dragon.global.model.Brief

/**
 * Caches briefs by their id.
 * Exposes a [Broadcaster] for other areas of the application to listen to.
 */
internal class BriefCache {
    private val _cachedBriefs = mutableMapOf<String, Brief>()
    /**
     * Returns a copy, so callers get a snapshot that later stashes don't change.
     */
    val cachedBriefs: Map<String, Brief>
        get() = _cachedBriefs.toMap()

    val broadcaster = Broadcaster()

    /**
     * Clear existing briefs
     * and set the keys to the correct ids
     */
    fun stashBriefList(briefList: List<Brief>) {
        _cachedBriefs.clear()
        // When two briefs share an id, the later one in the list wins.
        briefList.forEach { brief -> _cachedBriefs[brief.id] = brief }

        // Observers always get the whole cached list, even after a single brief is stashed.
        broadcaster.broadcast(cachedBriefs.values.toList())
    }

    fun stashBrief(brief: Brief) {
        _cachedBriefs[brief.id] = brief

        broadcaster.broadcast(cachedBriefs.values.toList())
    }

    interface Observer {
        fun onChange(item: List<Brief>)
    }

    class Broadcaster {
        val observers = mutableListOf<Observer>()
        fun addObserver(observer: Observer) {
            observers.add(observer)
        }

        fun removeObserver(observer: Observer) {
            observers.remove(observer)
        }

        fun broadcast(item: List<Brief>) {
            observers.forEach {
                // Observers are called one after another, on the caller's thread.
                it.onChange(item)
            }
        }
    }
}
