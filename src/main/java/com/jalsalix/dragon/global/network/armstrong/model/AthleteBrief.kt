/*
 * Holds one brief decoded from JSON by Moshi, with each property bound to the key of the same
 * name. The four timestamps need an OffsetDateTime adapter on the Moshi instance, since Moshi has
 * none built in.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json
import java.time.OffsetDateTime

/**
 * Only inspiration has a default of null; every other property is non-null and has no default.
 */
data class AthleteBrief(
    @Json(name = "id") val id: String,
    @Json(name = "title") val title: String,
    @Json(name = "description") val description: String,
    @Json(name = "tasks") val tasks: List<AthleteBriefTask>,
    @Json(name = "referenceUrls") val referenceUrls: List<String>,
    @Json(name = "teamContactEmails") val teamContactEmails: List<String>,
    @Json(name = "openDate") val openDate: OffsetDateTime,
    @Json(name = "closeDate") val closeDate: OffsetDateTime,
    @Json(name = "creationDate") val creationDate: OffsetDateTime,
    @Json(name = "modificationDate") val modificationDate: OffsetDateTime,
    @Json(name = "inspiration") val inspiration: String? = null
)
