/*
 * Carries an athlete's task list, status tallies and brief dates, mapped from JSON keys by Moshi's
 * @Json names.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

/**
 * Every property defaults to null, so an absent JSON key leaves it null rather than failing.
 */
data class AthleteWithTasksAllOf(

    @Json(name = "tasks")
    val tasks: List<AthleteTask>? = null,

    @Json(name = "taskStatusCounts")
    val taskStatusCounts: AthleteWithTasksAllOfTaskStatusCounts? = null,

    @Json(name = "briefStatus")
    val briefStatus: BriefStatus? = null,

    @Json(name = "briefCompletionDate")
    val briefCompletionDate: java.time.OffsetDateTime? = null,

    @Json(name = "briefFirstViewedDate")
    val briefFirstViewedDate: java.time.OffsetDateTime? = null,

    @Json(name = "earliestProgressDate")
    val earliestProgressDate: java.time.OffsetDateTime? = null
)
