/*
 * Describes one task as decoded from JSON with Moshi, with each @Json annotation naming the key
 * that fills the property. Five fields are required, and every other field is nullable with a null
 * default, so a payload may leave those keys out.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json
import java.time.OffsetDateTime

/**
 * Decoding throws if id, briefId, type, creationDate or modificationDate is missing or null,
 * because they are non-null with no defaults. The three OffsetDateTime fields need a date adapter
 * registered with Moshi. Data class equality compares every field, and it compares the assets and
 * tags lists element by element.
 */
data class Task(
    @Json(name = "id")
    val id: String,
    @Json(name = "briefId")
    val briefId: String,
    @Json(name = "type")
    val type: TaskType,
    @Json(name = "creationDate")
    val creationDate: OffsetDateTime,
    @Json(name = "modificationDate")
    val modificationDate: OffsetDateTime,
    @Json(name = "athletePoolId")
    val athletePoolId: String? = null,
    @Json(name = "description")
    val description: String? = null,
    @Json(name = "title")
    val title: String? = null,
    @Json(name = "nuxeoEntityId")
    val nuxeoEntityId: String? = null,
    @Json(name = "nuxeoUrl")
    val nuxeoUrl: String? = null,
    @Json(name = "allowCapturedAssets")
    val allowCapturedAssets: Boolean? = null,
    @Json(name = "allowProvidedAssets")
    val allowProvidedAssets: Boolean? = null,
    @Json(name = "assets")
    val assets: List<Asset>? = null,
    @Json(name = "caption")
    val caption: String? = null,
    @Json(name = "link")
    val link: String? = null,
    @Json(name = "repostPostDate")
    val repostPostDate: OffsetDateTime? = null,
    @Json(name = "repostPostDateEnabled")
    val repostPostDateEnabled: Boolean? = null,
    @Json(name = "repostSourceName")
    val repostSourceName: String? = null,
    @Json(name = "repostDestinationName")
    val repostDestinationName: String? = null,
    @Json(name = "repostUrl")
    val repostUrl: String? = null,
    @Json(name = "socialChannel")
    val socialChannel: SocialChannel? = null,
    @Json(name = "tags")
    val tags: List<String>? = null
)
