/*
 * Holds a filter mode and a breadcrumb level for each tag.
 */
package com.jalsalix.telemetry.implementation

import com.jalsalix.telemetry.BreadcrumbLevel
import com.jalsalix.telemetry.Tag

class TagFilter(
    val tagFilterType: TagFilterType,
    val tagLevelMap: Map<Tag, BreadcrumbLevel>
)
