/*
 * Tallies an athlete's tasks by status, as Double values.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

/**
 * No property has a default, so every key must be present in the JSON.
 */
data class AthleteWithTasksAllOfTaskStatusCounts(

    @Json(name = "notStarted")
    val notStarted: Double,

    @Json(name = "inProgress")
    val inProgress: Double,

    @Json(name = "rejected")
    val rejected: Double,

    @Json(name = "complete")
    val complete: Double
)
