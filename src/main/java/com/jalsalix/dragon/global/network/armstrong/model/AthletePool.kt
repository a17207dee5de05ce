/*
 * Moshi model of an athlete pool with required identity, sandbox flag, members, dates and filters;
 * the remaining fields default to null when absent from the JSON.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

/**
 * Dates arrive as plain strings rather than OffsetDateTime, and brief counts as nullable Doubles.
 * Each customFilters entry must match an AthleteFilterType name, because Moshi's enum adapter
 * rejects any other value.
 */
data class AthletePool(

    @param:Json(name = "id")
    val id: String,

    @param:Json(name = "displayName")
    val displayName: String,

    @param:Json(name = "isSandbox")
    val isSandbox: Boolean,

    @param:Json(name = "athletes")
    val athletes: List<Athlete>,

    @param:Json(name = "creationDate")
    val creationDate: String,

    @param:Json(name = "modificationDate")
    val modificationDate: String,

    @param:Json(name = "customFilters")
    val customFilters: List<AthleteFilterType>,

    @param:Json(name = "nuxeoEntityId")
    val nuxeoEntityId: String? = null,

    @param:Json(name = "alertChannelSlackWebhookUrl")
    val alertChannelSlackWebhookUrl: String? = null,

    @param:Json(name = "deleted")
    val deleted: Boolean? = null,

    @param:Json(name = "expiredBriefCount")
    val expiredBriefCount: Double? = null,

    @param:Json(name = "liveBriefCount")
    val liveBriefCount: Double? = null,

    @param:Json(name = "draftBriefCount")
    val draftBriefCount: Double? = null,

    @param:Json(name = "scheduledBriefCount")
    val scheduledBriefCount: Double? = null
)
