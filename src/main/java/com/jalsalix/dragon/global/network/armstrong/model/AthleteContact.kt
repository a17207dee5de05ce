package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

/**
 * Athlete to contact link
 */
data class AthleteContact(

// athlete id
	@Json(name = "athleteId")
	val athleteId: String,

// contact id
	@Json(name = "contactId")
	val contactId: String
)
