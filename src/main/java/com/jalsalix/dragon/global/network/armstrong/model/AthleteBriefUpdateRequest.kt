package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

/**
 * Brief update request
 */
data class AthleteBriefUpdateRequest(

// state of the brief
	@Json(name = "state")
	val state: AthleteBriefState? = null,

	@Json(name = "tasks")
	val tasks: List<AthleteBriefTaskUpdate>? = null
)
