/*
 * Decides whether a breadcrumb passes a tag filter: each of its tags is looked up in the filter's
 * level map, and the matched levels are compared by ordinal with the breadcrumb's level according
 * to the filter type.
 */
package com.jalsalix.telemetry.implementation.internal

import com.jalsalix.telemetry.BreadcrumbLevel
import com.jalsalix.telemetry.Tag
import com.jalsalix.telemetry.implementation.TagFilter
import com.jalsalix.telemetry.implementation.TagFilterType

internal object TagFilterProcessor {

    fun logAllowed(
        tagFilter: TagFilter?,
        level: BreadcrumbLevel,
        tags: List<Tag>
    ): Boolean {
        if (tagFilter == null) {
            return true
        }

        val filters = breadcrumbLevels(tagFilter, tags)
        // Example: tags mapped to ordinals 1 and 3 with a breadcrumb at ordinal 2 means EXCLUSIVE
        // and INCREASE pass (1 ≤ 2) while DECREASE blocks (3 < 2 fails); with no mapped tags, only
        // EXCLUSIVE blocks.
        return when (tagFilter.tagFilterType) {
            TagFilterType.EXCLUSIVE -> {
                val minLevel = filters.minOrNull()?.ordinal
                minLevel != null && minLevel <= level.ordinal
            }
            TagFilterType.INCREASE -> {
                val minLevel = filters.minOrNull()?.ordinal
                minLevel == null || minLevel <= level.ordinal
            }
            TagFilterType.DECREASE -> {
                val maxLevel = filters.maxOrNull()?.ordinal
                maxLevel == null || maxLevel < level.ordinal
            }
        }
    }

    private fun breadcrumbLevels(tagFilter: TagFilter, tags: List<Tag>): List<BreadcrumbLevel> {
        val filters = mutableListOf<BreadcrumbLevel>()
        tags.forEach {
            val tagLevel = tagFilter.tagLevelMap[it]
            tagLevel?.let {
                filters.add(tagLevel)
            }
        }
        return filters
    }
}
