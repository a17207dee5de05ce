/*
 * Holds contact update fields that Moshi maps to JSON keys; each of the five fields is nullable
 * and defaults to null.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class UpdateContactParams(
    @Json(name = "firstName") val firstName: String? = null,
    @Json(name = "type") val type: ContactType? = null,
    @Json(name = "lastName") val lastName: String? = null,
    @Json(name = "email") val email: String? = null,
    @Json(name = "phoneNumber") val phoneNumber: String? = null
)
