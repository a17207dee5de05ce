/*
 * Lists the brief status strings that Moshi reads and writes; each constant's @Json name and its
 * value field carry the same wire text.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

enum class BriefStatus(val value: String) {
    @Json(name = "NOT_STARTED")
    nOTSTARTED("NOT_STARTED"),
    @Json(name = "IN_PROGRESS")
    iNPROGRESS("IN_PROGRESS"),
    @Json(name = "SKIPPED")
    sKIPPED("SKIPPED"),
    @Json(name = "PARTIALLY_COMPLETED")
    pARTIALLYCOMPLETED("PARTIALLY_COMPLETED"),
    @Json(name = "COMPLETED")
    cOMPLETED("COMPLETED");

    /**
     * Returns the wire string, so a string template prints IN_PROGRESS rather than the constant
     * name iNPROGRESS.
     */
    override fun toString(): String {
        return value
    }
}
