/*
 * Moshi request body that holds only the task state to be set.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class AthleteTaskUpdateRequest(
   @Json(name = "state") val state: AthleteTaskState
)
