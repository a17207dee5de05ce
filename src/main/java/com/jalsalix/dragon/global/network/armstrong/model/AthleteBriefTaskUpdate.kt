package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

/**
 * Task state update
 */
data class AthleteBriefTaskUpdate(

// unique identifier of the athlete task
	@Json(name = "id")
	val id: String,

	@Json(name = "state")
	val state: AthleteTaskState
)
