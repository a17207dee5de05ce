/*
 * Moshi model of one athlete task, holding its type, its state and extended state, its Instagram
 * posts, an optional asset count and its creation, modification and completion timestamps.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json
import java.time.OffsetDateTime

/**
 * Fields with no default must be present in the JSON, while the three nullable fields fall back to
 * null when they are missing. Moshi has no built-in adapter for OffsetDateTime, so one has to be
 * registered.
 */
data class AthleteTask(
   @Json(name = "id") val id: String,

   @Json(name = "type") val type: TaskType,

   @Json(name = "state") val state: AthleteTaskState,

   @Json(name = "extendedState") val extendedState: AthleteTaskState,

   @Json(name = "instagramPosts") val instagramPosts: List<InstagramPostData>,

   @Json(name = "creationDate") val creationDate: OffsetDateTime,

   @Json(name = "modificationDate") val modificationDate: OffsetDateTime,

   @Json(name = "completionDate") val completionDate: OffsetDateTime? = null,

   @Json(name = "assetCount") val assetCount: Double? = null,

   @Json(name = "lastCompletedAssetDate") val lastCompletedAssetDate: OffsetDateTime? = null
)
