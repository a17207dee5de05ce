package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json
import java.time.OffsetDateTime

/**
 * @param athletePoolId ID of athlete pool for brief open to all
 * @param teamContactEmails List of employee emails responsible for the brief
 * @param participatingCategories List of participating categories related to the brief
 * @param storyName Optional. Name of the story related to the brief
 * @param editorialPillar Pillar under which the brief falls under (i.e. Performance, Wellness, etc.)
 * @param marketingType Inspirational or Product
 * @param marketingSeason Season related to Marketing Brief for a product or inspirational brief. i.e. Spring 2020
 * @param nuxeoEntityId ID of url attached to the brief project
 * @param postProcessed it will tell if a post-processor needs to perform additional processing for this action.
 * @param athleteIds  list of athleteIds to update the invited athlets
 * @param tasks   list of tasks to insert or updated if have already been created
 */
data class UpdateBriefParams(
    @Json(name = "athletePoolId") val athletePoolId: String? = null,
    @Json(name = "teamContactEmails") val teamContactEmails: List<String>? = null,
    @Json(name = "channels") val channels: List<String>? = null,
    @Json(name = "leadCategory") val leadCategory: String? = null,
    @Json(name = "participatingCategories") val participatingCategories: List<String>? = null,
    @Json(name = "storyName") val storyName: String? = null,
    @Json(name = "editorialPillar") val editorialPillar: String? = null,
    @Json(name = "marketingType") val marketingType: MarketingType? = null,
    @Json(name = "marketingSeason") val marketingSeason: String? = null,
    @Json(name = "marketingYear") val marketingYear: Double? = null,
    @Json(name = "nuxeoEntityId") val nuxeoEntityId: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "projectUrl") val projectUrl: String? = null,
    @Json(name = "openDate") val openDate: OffsetDateTime? = null,
    @Json(name = "closeDate") val closeDate: OffsetDateTime? = null,
    @Json(name = "published") val published: Boolean? = null,
    @Json(name = "inspiration") val inspiration: String? = null,
    @Json(name = "referenceUrls") val referenceUrls: List<String>? = null,
    @Json(name = "postProcessed") val postProcessed: Boolean? = null,
    @Json(name = "athleteIds") val athleteIds: List<String>? = null,
    @Json(name = "tasks") val tasks: List<TaskUpdateOrInsert>? = null,
    @Json(name = "previousResponse") val previousResponse: Brief? = null
)
