/*
 * Holds the JSON body for creating or changing a task, which Moshi maps through the @Json key on
 * each property. Every property is nullable and defaults to null, so a caller can build one with
 * only the fields it sets.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json
import java.time.OffsetDateTime

data class TaskUpdateOrInsert(
    @Json(name = "id")
    val id: String? = null,
    @Json(name = "athletePoolId")
    val athletePoolId: String? = null,
    @Json(name = "briefId")
    val briefId: String? = null,
    @Json(name = "description")
    val description: String? = null,
    @Json(name = "title")
    val title: String? = null,
    @Json(name = "type")
    val type: TaskType? = null,
    @Json(name = "nuxeoEntityId")
    val nuxeoEntityId: String? = null,
    @Json(name = "nuxeoUrl")
    val nuxeoUrl: String? = null,
    @Json(name = "allowCapturedAssets")
    val allowCapturedAssets: Boolean? = null,
    @Json(name = "allowProvidedAssets")
    val allowProvidedAssets: Boolean? = null,
    @Json(name = "assetIds")
    val assetIds: List<String>? = null,
    @Json(name = "caption")
    val caption: String? = null,
    @Json(name = "link")
    val link: String? = null,
    @Json(name = "repostPostDate")
    val repostPostDate: OffsetDateTime? = null,
    @Json(name = "repostPostDateEnabled")
    val repostPostDateEnabled: Boolean? = null,
    @Json(name = "repostDestinationName")
    val repostDestinationName: String? = null,
    @Json(name = "repostUrl")
    val repostUrl: String? = null,
    @Json(name = "socialChannel")
    val socialChannel: SocialChannel? = null,
    @Json(name = "tags")
    val tags: List<String>? = null,
)
