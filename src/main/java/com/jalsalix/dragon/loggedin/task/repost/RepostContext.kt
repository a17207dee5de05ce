/*
 * Holds what a repost instruction shows: repost type, post-date flag, start and stop times, and
 * optional source and destination names.
 */
package com.jalsalix.dragon.loggedin.task.repost

import java.time.OffsetDateTime

data class RepostContext(
    val type: RepostType,
    val hasPostDate: Boolean,
    val repostStartTime: OffsetDateTime,
    val repostStopTime: OffsetDateTime,
    val repostSourceName: String?,
    val repostDestinationName: String?
)
