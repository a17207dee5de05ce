/*
 * Describes one brief as decoded from JSON with Moshi, where each property's @Json name matches
 * its JSON key. The first eight properties, such as id, title, the task list and the creation and
 * modification timestamps, have no default, so the JSON has to supply them. Every later property
 * is nullable and defaults to null when its key is absent. Decoding the OffsetDateTime fields
 * needs an adapter for that type registered on the Moshi instance, because Moshi has none built
 * in.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json
import java.time.OffsetDateTime

/**
 * Being a data class, two briefs are equal only when every property, nested lists included, is
 * equal. A marketingYear sent as the whole number 5 decodes as the Double 5.0.
 */
data class Brief(
    @Json(name = "id")
    val id: String,
    @Json(name = "teamContactEmails")
    val teamContactEmails: List<String>,
    @Json(name = "athletePoolId")
    val athletePoolId: String,
    @Json(name = "title")
    val title: String,
    @Json(name = "published")
    val published: Boolean,
    @Json(name = "creationDate")
    val creationDate: OffsetDateTime,
    @Json(name = "modificationDate")
    val modificationDate: OffsetDateTime,
    @Json(name = "tasks")
    val tasks: List<Task>,
    @Json(name = "channels")
    val channels: List<String>? = null,
    @Json(name = "leadCategory")
    val leadCategory: String? = null,
    @Json(name = "participatingCategories")
    val participatingCategories: List<String>? = null,
    @Json(name = "storyName")
    val storyName: String? = null,
    @Json(name = "editorialPillar")
    val editorialPillar: String? = null,
    @Json(name = "marketingType")
    val marketingType: MarketingType? = null,
    @Json(name = "marketingSeason")
    val marketingSeason: String? = null,
    @Json(name = "marketingYear")
    val marketingYear: Double? = null,
    @Json(name = "nuxeoEntityId")
    val nuxeoEntityId: String? = null,
    @Json(name = "nuxeoUrl")
    val nuxeoUrl: String? = null,
    @Json(name = "description")
    val description: String? = null,
    @Json(name = "projectUrl")
    val projectUrl: String? = null,
    @Json(name = "openDate")
    val openDate: OffsetDateTime? = null,
    @Json(name = "closeDate")
    val closeDate: OffsetDateTime? = null,
    @Json(name = "lastPublishedDate")
    val lastPublishedDate: OffsetDateTime? = null,
    @Json(name = "inspiration")
    val inspiration: String? = null,
    @Json(name = "referenceUrls")
    val referenceUrls: List<String>? = null,
    @Json(name = "userLastModified")
    val userLastModified: String? = null,
    @Json(name = "userLastPublished")
    val userLastPublished: String? = null,
    @Json(name = "athletes")
    val athletes: List<AthleteWithTasks>? = null,
    @Json(name = "athletePoolNuxeoEntityId")
    val athletePoolNuxeoEntityId: String? = null,
    @Json(name = "briefFirstViewedDate")
    val briefFirstViewedDate: OffsetDateTime? = null
)
