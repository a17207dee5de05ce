/*
 * Moshi-mapped payload pairing one athlete pool id with a required list of athlete emails.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class UpdateAthletePoolAthleteParams(
    @Json(name = "athletePoolId") val athletePoolId: String,
    @Json(name = "athleteEmails") val athleteEmails: List<String>
)
