/*
 * Describes one uploaded asset as the API returns it, for Moshi to fill through the reflective
 * Kotlin adapter configured in Serializer. Properties without defaults must be present and
 * non-null in the JSON, or parsing fails. The nullable properties with defaults may be absent.
 * Dates are read by the OffsetDateTime adapter registered in Serializer, and state is matched
 * through the @Json names on AssetState.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json
import java.time.OffsetDateTime

/**
 * Counts and indexes are Double, so a JSON value of 3 is read as 3.0. creationDay and dayIndex
 * stay strings exactly as they are sent.
 */
data class Asset(

    @Json(name = "id")
    val id: String,

    @Json(name = "batchId")
    val batchId: String,

    @Json(name = "batchIndex")
    val batchIndex: kotlin.Double,

    @Json(name = "contentType")
    val contentType: String,

    @Json(name = "state")
    val state: com.jalsalix.dragon.global.network.armstrong.model.AssetState,

    @Json(name = "uploadKey")
    val uploadKey: String,

    @Json(name = "uploadBucket")
    val uploadBucket: String,

    @Json(name = "creationDate")
    val creationDate: OffsetDateTime,

    @Json(name = "modificationDate")
    val modificationDate: OffsetDateTime,

    @Json(name = "creationDay")
    val creationDay: String,

    @Json(name = "dayIndex")
    val dayIndex: String,

    @Json(name = "batchCount")
    val batchCount: kotlin.Double,

    @Json(name = "taskId")
    val taskId: String? = null,

    @Json(name = "briefId")
    val briefId: String? = null,

    @Json(name = "athleteId")
    val athleteId: String? = null,

    @Json(name = "solicitorEmail")
    val solicitorEmail: String? = null,

    @Json(name = "error")
    val error: String? = null,

    @Json(name = "nuxeoUrl")
    val nuxeoUrl: String? = null,

    @Json(name = "thumbnailUrl")
    val thumbnailUrl: String? = null,

    @Json(name = "fileUrl")
    val fileUrl: String? = null,

    @Json(name = "duration")
    val duration: kotlin.Double? = null,

    @Json(name = "height")
    val height: kotlin.Double? = null,

    @Json(name = "width")
    val width: kotlin.Double? = null,

    @Json(name = "fileDigest")
    val fileDigest: String? = null,

    @Json(name = "thumbnailFileDigest")
    val thumbnailFileDigest: String? = null
)
