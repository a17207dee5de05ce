package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

/**
 * State of an athlete's brief; values: incomplete,complete
 */
enum class AthleteBriefState(val value: String) {
    @Json(name = "incomplete")
    incomplete("incomplete"),
    @Json(name = "complete")
    complete("complete");

    override fun toString(): String = value
}
