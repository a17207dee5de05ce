/*
 * Enum of task states that maps each constant to a snake_case wire string, which both Moshi and
 * toString use.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

enum class AthleteTaskState(val value: String) {
    @Json(name = "complete")
    complete("complete"),

    @Json(name = "incomplete")
    incomplete("incomplete"),

    @Json(name = "rejected")
    rejected("rejected"),

    @Json(name = "in_progress")
    inProgress("in_progress");

    /**
     * String interpolation gives the wire form, so inProgress prints as "in_progress" and not as
     * its constant name.
     */
    override fun toString() = value
}
