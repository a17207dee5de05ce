/*
 * Moshi model for a response that carries a list of athlete pool athletes under the JSON key
 * "objects".
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class AthletePoolAthleteCreateResponse(
   @Json(name = "objects") val objects: List<AthletePoolAthlete>
)
