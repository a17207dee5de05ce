/*
 * Moshi-mapped payload for an athlete update, with every property nullable and defaulting to null,
 * so a caller can build a partial update by naming only the fields it changes.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

/**
 * For sports, null and an empty list are different values: null leaves the property unset, while
 * an empty list is a value the payload holds.
 */
data class UpdateAthleteParams(
    @Json(name = "dateOfBirth") val dateOfBirth: InputDate? = null,
    @Json(name = "city") val city: String? = null,
    @Json(name = "country") val country: Country? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "editorialAvatarUrl") val editorialAvatarUrl: String? = null,
    @Json(name = "firstName") val firstName: String? = null,
    @Json(name = "geo") val geo: Geo? = null,
    @Json(name = "gender") val gender: Gender? = null,
    @Json(name = "instagramUsername") val instagramUsername: String? = null,
    @Json(name = "localeCountryOverride") val localeCountryOverride: Country? = null,
    @Json(name = "sports") val sports: List<Sport>? = null,
    @Json(name = "storeLocation") val storeLocation: String? = null,
    @Json(name = "tikTokUsername") val tikTokUsername: String? = null,
    @Json(name = "type") val type: AthleteType? = null,
    @Json(name = "lastName") val lastName: String? = null,
    @Json(name = "nuId") val nuId: String? = null,
    @Json(name = "weChatUsername") val weChatUsername: String? = null,
    @Json(name = "device") val device: DeviceUpdate? = null
)
