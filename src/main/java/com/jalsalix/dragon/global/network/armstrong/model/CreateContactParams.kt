/*
 * Request body for creating a contact, and each parameter is written under the JSON key in its
 * Json annotation.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

/**
 * Phone number and athlete ids default to null, and the other fields are required.
 */
data class CreateContactParams(
    @param:Json(name = "firstName") val firstName: String,
    @param:Json(name = "type") val type: ContactType,
    @param:Json(name = "lastName") val lastName: String,
    @param:Json(name = "email") val email: String,
    @param:Json(name = "phoneNumber") val phoneNumber: String? = null,
    @param:Json(name = "athleteIds") val athleteIds: List<String>? = null
)
