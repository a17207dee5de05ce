/*
 * Holds one athlete record as read from JSON by Moshi: each property is bound to the JSON key
 * named in its @Json annotation, and nested lists and objects are decoded into the Sport,
 * SportLeague, Device, Contact, Country and Geo models.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json
import java.time.OffsetDateTime

/**
 * The sixteen properties from id to devices have no default, so with Moshi's Kotlin adapters a
 * payload missing any of them, or holding null there, fails to decode. The twenty-two after
 * devices default to null and may be absent. Both date fields need an OffsetDateTime adapter
 * registered on the Moshi instance. dateOfBirth stays a raw String, and age is a Double. As a data
 * class, equals compares all thirty-eight properties, including list contents.
 */
data class Athlete (
    @Json(name = "id") val id: String,

    @Json(name = "upmId") val upmId: String,

    @Json(name = "nuId") val nuId: String,

    @Json(name = "sports") val sports: List<Sport>,

    @Json(name = "firstName") val firstName: String,

    @Json(name = "lastName") val lastName: String,

    @Json(name = "sportLeagues") val sportLeagues: List<SportLeague>,

    @Json(name = "givenName") val givenName: String,

    @Json(name = "familyName") val familyName: String,

    @Json(name = "fullName") val fullName: String,

    @Json(name = "informalName") val informalName: String,

    @Json(name = "familyNameGivenName") val familyNameGivenName: String,

    @Json(name = "nameOrder") val nameOrder: NameOrder,

    @Json(name = "creationDate") val creationDate: OffsetDateTime,

    @Json(name = "modificationDate") val modificationDate: OffsetDateTime,

    @Json(name = "devices") val devices: List<Device>,

    @Json(name = "age") val age: Double? = null,

    @Json(name = "dateOfBirth") val dateOfBirth: String? = null,

    @Json(name = "type") val type: AthleteType? = null,

    @Json(name = "geo") val geo: Geo? = null,

    @Json(name = "country") val country: Country? = null,

    @Json(name = "localeCountryOverride") val localeCountryOverride: Country? = null,

    @Json(name = "city") val city: String? = null,

    @Json(name = "editorialAvatarUrl") val editorialAvatarUrl: String? = null,

    @Json(name = "email") val email: String? = null,

    @Json(name = "description") val description: String? = null,

    @Json(name = "contacts") val contacts: List<Contact>? = null,

    @Json(name = "lastKnownTimezone") val lastKnownTimezone: String? = null,

    @Json(name = "gender") val gender: Gender? = null,

    @Json(name = "instagramUsername") val instagramUsername: String? = null,

    @Json(name = "instagramUserId") val instagramUserId: String? = null,

    @Json(name = "storeLocationName") val storeLocationName: String? = null,

    @Json(name = "storeLocationNumber") val storeLocationNumber: String? = null,

    @Json(name = "instagramAvatarUrl") val instagramAvatarUrl: String? = null,

    @Json(name = "instagramProfileIsPrivate") val instagramProfileIsPrivate: Boolean? = null,

    @Json(name = "phoneNumber") val phoneNumber: String? = null,

    @Json(name = "tikTokUsername") val tikTokUsername: String? = null,

    @Json(name = "weChatUsername") val weChatUsername: String? = null
)
