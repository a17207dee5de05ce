/*
 * Holds the request body for creating a brief, and Moshi writes each constructor parameter under
 * the JSON key named in its Json annotation. Only the pool id, title and published flag are
 * required. Every other field defaults to null, so callers can fill in just the parts they have,
 * and tasks are given as a list of TaskUpdateOrInsert entries.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json
import java.time.OffsetDateTime

/**
 * The open and close dates are OffsetDateTime values, so the Moshi instance that writes this class
 * needs an adapter for that type.
 */
data class CreateBriefParams(
    @param:Json(name = "athletePoolId") val athletePoolId: String,
    @param:Json(name = "title") val title: String,
    @param:Json(name = "published") val published: Boolean,
    @param:Json(name = "teamContactEmails") val teamContactEmails: List<String>? = null,
    @param:Json(name = "channels") val channels: List<String>? = null,
    @param:Json(name = "leadCategory") val leadCategory: String? = null,
    @param:Json(name = "participatingCategories") val participatingCategories: List<String>? = null,
    @param:Json(name = "storyName") val storyName: String? = null,
    @param:Json(name = "editorialPillar") val editorialPillar: String? = null,
    @param:Json(name = "marketingType") val marketingType: MarketingType? = null,
    @param:Json(name = "marketingSeason") val marketingSeason: String? = null,
    @param:Json(name = "marketingYear") val marketingYear: Double? = null,
    @param:Json(name = "description") val description: String? = null,
    @param:Json(name = "projectUrl") val projectUrl: String? = null,
    @param:Json(name = "openDate") val openDate: OffsetDateTime? = null,
    @param:Json(name = "closeDate") val closeDate: OffsetDateTime? = null,
    @param:Json(name = "inspiration") val inspiration: String? = null,
    @param:Json(name = "referenceUrls") val referenceUrls: List<String>? = null,
    @param:Json(name = "athleteIds") val athleteIds: List<String>? = null,
    @param:Json(name = "tasks") val tasks: List<TaskUpdateOrInsert>? = null
)
