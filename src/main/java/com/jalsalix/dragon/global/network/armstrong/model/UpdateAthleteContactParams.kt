/*
 * Moshi-mapped payload pairing one contact id with a required list of athlete emails.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class UpdateAthleteContactParams(
    @Json(name = "contactId") val contactId: String,
    @Json(name = "athleteEmails") val athleteEmails: List<String>
)
