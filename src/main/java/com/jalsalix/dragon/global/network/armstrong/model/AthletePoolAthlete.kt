/*
 * Moshi model of a link record that joins one athlete to one athlete pool by their ids.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class AthletePoolAthlete(

    @param:Json(name = "id")
    val id: String,

    @param:Json(name = "athletePoolId")
    val athletePoolId: String,

    @param:Json(name = "athleteId")
    val athleteId: String
)
