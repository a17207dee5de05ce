/*
 * Moshi maps these values to and from a JSON object of athlete-creation parameters. Only the pool
 * id, first name, last name and athlete type must be given. Every other field defaults to null, so
 * callers set just what they know.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class CreateAthleteParams(
    @Json(name = "athletePoolId") val athletePoolId: String,
    @Json(name = "firstName") val firstName: String,
    @Json(name = "lastName") val lastName: String,
    @Json(name = "type") val type: AthleteType,
    @Json(name = "dateOfBirth") val dateOfBirth: InputDate? = null,
    @Json(name = "city") val city: String? = null,
    @Json(name = "country") val country: Country? = null,
    @Json(name = "contactEmails") val contactEmails: List<String>? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "editorialAvatarUrl") val editorialAvatarUrl: String? = null,
    @Json(name = "email") val email: String? = null,
    @Json(name = "fakeUpmId") val fakeUpmId: String? = null,
    @Json(name = "geo") val geo: Geo? = null,
    @Json(name = "gender") val gender: Gender? = null,
    @Json(name = "instagramUsername") val instagramUsername: String? = null,
    @Json(name = "tikTokUsername") val tikTokUsername: String? = null,
    @Json(name = "weChatUsername") val weChatUsername: String? = null,
    @Json(name = "localeCountryOverride") val localeCountryOverride: Country? = null,
    @Json(name = "phoneNumber") val phoneNumber: String? = null,
    @Json(name = "sports") val sports: List<Sport>? = null,
    @Json(name = "sportLeagues") val sportLeagues: List<SportLeague>? = null,
    @Json(name = "storeLocation") val storeLocation: String? = null
)
