/*
 * Holds one contact as Moshi decodes it, with JSON keys taken from each @Json annotation.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json
import java.time.OffsetDateTime

/**
 * Only phoneNumber and athleteIds are nullable with defaults, so a payload that omits or nulls any
 * other field fails to decode; the OffsetDateTime fields need a date adapter on the Moshi
 * instance.
 */
data class Contact(

   @Json(name = "id") val id: String,
   @Json(name = "firstName") val firstName: String,
   @Json(name = "type")val type: ContactType,
   @Json(name = "lastName") val lastName: String,
   @Json(name = "fullName")val fullName: String,
   @Json(name = "email")val email: String,
   @Json(name = "creationDate")val creationDate: OffsetDateTime,
   @Json(name = "modificationDate")val modificationDate: OffsetDateTime,
   @Json(name = "phoneNumber") val phoneNumber: String?=null,
   @Json(name = "athleteIds")val athleteIds: List<String>? = null,
)
